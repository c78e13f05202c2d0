/*
 * A checked exception with no message, built only through its no-argument constructor.
 */
package com.meldero.callrecorder.exception;

public class CGNoEnoughSpaceException  extends Exception{
    public CGNoEnoughSpaceException() {
    }
}
