/*
 * Declares a checked exception with no message or cause.
 */
package com.meldero.callrecorder.module.impl;

public class CGWriteBufException extends Exception {

    public CGWriteBufException(){
        super();
    }
}
