/*
 * A coded exception with code 0 and no message; its constructor is protected.
 */
package com.meldero.callrecorder.exception;

import com.garrezo.lib.exception.CodedException;

public class UnInitedUMengException extends CodedException {
    protected UnInitedUMengException() {
        super(0, null);
    }
}
