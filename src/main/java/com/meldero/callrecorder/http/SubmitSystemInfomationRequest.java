/*
 * Adds nothing to PncRequest, so parseResponse returns null and callers set method and parameters.
 */
package com.meldero.callrecorder.http;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;

public class SubmitSystemInfomationRequest extends PncRequest
{
    
    public SubmitSystemInfomationRequest(final String method, final Mode mode)
    {
        super(method, mode);
    }
}
