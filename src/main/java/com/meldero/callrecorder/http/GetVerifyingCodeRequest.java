/*
 * GET request for a verification code that puts the mobile and action into the URL query and wraps
 * the reply in a JSONResponse.
 */
package com.meldero.callrecorder.http;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;

import org.json.JSONObject;

public class GetVerifyingCodeRequest extends PncRequest
{
    private String mobile;
    private int action;

    public GetVerifyingCodeRequest(Mode mode)
    {
        super("GET", mode);
    }
    
    @Override
    public Object parseResponse(JSONObject jsonObject)
    {
        return toResponse(jsonObject);
    }

    public void setAction(int action)
    {
        this.action = action;
    }
    
    public JSONResponse toResponse(JSONObject jsonObject)
    {
        return new JSONResponse(jsonObject);
    }

    @Override
    public String getUrl()
    {
        // Values are appended as-is, so they must already be URL-safe; an unset mobile appears as
        // the text null and an unset action as 0.
        StringBuilder builder = new StringBuilder(super.getUrl() + "?cmd=captcha");
        builder.append("&mobile=").append(this.mobile)
                .append("&act=").append(String.valueOf(this.action));
        return builder.toString();
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }
}
