/*
 * Request whose HTTP method is chosen by the caller; parameters come from addParam, and the raw
 * reply, possibly null, is wrapped in a JSONResponse.
 */
package com.meldero.callrecorder.http;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;

import org.json.JSONObject;

public class ModifyPwdRequest extends PncRequest
{
    public ModifyPwdRequest(final String method, final Mode mode)
    {
        super(method, mode);
    }

    @Override
    public Object parseResponse(JSONObject jsonObject)
    {
        return toResponse(jsonObject);
    }

    public JSONResponse toResponse(JSONObject jsonObject)
    {
        return new JSONResponse(jsonObject);
    }
}
