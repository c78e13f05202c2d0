/*
 * GET request that puts the mobile, IMSI and captcha into the URL query with cmd=bindimsiex and
 * wraps the reply in a JSONResponse.
 */
package com.meldero.callrecorder.http;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;

import org.json.JSONObject;

public class RebindImsiRequest extends PncRequest
{
    private String mobile;
    private String imsi;
    private String captcha;

    public RebindImsiRequest(Mode mode)
    {
        super("GET", mode);
    }
    
    @Override
    public Object parseResponse(JSONObject jsonObject)
    {
        return toResponse(jsonObject);
    }

    /**
     * The JSON may be null when no reply came, and then getResult on the wrapper throws.
     */
    public JSONResponse toResponse(JSONObject jsonObject)
    {
        return new JSONResponse(jsonObject);
    }

    @Override
    public String getUrl()
    {
        // Values are appended without encoding, so they must already be URL-safe; any unset field
        // is sent as the text null.
        StringBuilder builder = new StringBuilder(super.getUrl() + "?cmd=bindimsiex");
        builder.append("&mobile=").append(this.mobile).append("&imsi=")
                .append(this.imsi).append("&captcha=").append(this.captcha);
        return builder.toString();
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setImsi(String imsi)
    {
        this.imsi = imsi;
    }

    public void setCaptcha(String captcha)
    {
        this.captcha = captcha;
    }
}
