/*
 * A coded exception with the fixed code 20001 and the message "session expired".
 */
package com.meldero.callrecorder.exception;

import com.garrezo.lib.exception.CodedException;

public class SessionExpiredException extends CodedException {
    public SessionExpiredException() {
        super(20001, "session expired");
    }
}
