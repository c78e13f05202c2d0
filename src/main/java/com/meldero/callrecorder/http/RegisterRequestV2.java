/*
 * GET registration request that sends mobile, password, IMSI, captcha and origin in the URL query
 * with cmd=registerex, each URL-encoded, and wraps the reply in a JSONResponse.
 */
package com.meldero.callrecorder.http;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterRequestV2 extends PncRequest
{
    private String mobile;
    private String password;
    private String imsi;
    private String captcha;
    private String origin;

    public RegisterRequestV2(Mode mode)
    {
        super("GET", mode);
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

    @Override
    public String getUrl()
    {
        StringBuilder builder = new StringBuilder(super.getUrl() + "?cmd=registerex");
        // Every value passes through encode, so spaces and symbols are carried intact; e.g. a b &
        // c is sent as a+b+%26+c.
        builder.append("&mobile=").append(encode(this.mobile)).append("&pwd=")
                .append(encode(this.password)).append("&imsi=").append(encode(this.imsi))
                .append("&captcha=").append(encode(this.captcha))
                .append("&origin=").append(encode(this.origin));
        return builder.toString();
    }

    private static String encode(String value)
    {
        try
        {
            // String.valueOf turns an unset field into the text null, which is then sent as that
            // word rather than left out.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch is not expected; rethrowing
            // unchecked keeps getUrl free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setImsi(String imsi)
    {
        this.imsi = imsi;
    }

    public void setCaptcha(String captcha)
    {
        this.captcha = captcha;
    }

    public void setOrigin(String origin)
    {
        this.origin = origin;
    }
}
