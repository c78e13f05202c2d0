/*
 * A coded exception built with code 0 and no message, through a protected constructor.
 */
package com.meldero.callrecorder.exception;

import com.garrezo.lib.exception.CodedException;

public class CGCommonException extends CodedException {

    protected CGCommonException() {
        super(0,null);
    }
}
