/*
 * GET request whose reply becomes a LoginResult; the caller's parameters go through PncRequest,
 * and the account fields are copied only when result is 0.
 */
package com.meldero.callrecorder.http;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends PncRequest
{
    public LoginRequest(Mode mode)
    {
        super("GET", mode);
    }
    
    @Override
    public Object parseResponse(JSONObject jsonObject)
    {
        return parseLoginResult(jsonObject);
    }

    public LoginResult parseLoginResult(final JSONObject jsonObject)
    {
        // parse login response
        LoginResult loginResult = null;
        // No JSON object means no usable reply, reported as -1.
        if (jsonObject == null)
        {
            loginResult = new LoginResult( -1);
        } else
        {
            loginResult = new LoginResult();
            try
            {
                final int result = jsonObject.getInt("result");
                loginResult.setResult(result);

                // login failed
                if (loginResult.getResult() != 0)
                {
                    return loginResult;
                }

                // login successfully
                loginResult.setEnkey(jsonObject.getString("enkey"));
                loginResult.setVipType(jsonObject.getInt("viptype"));
                loginResult.setSessionId(jsonObject.getString("sessionid"));
                loginResult.setSubject(jsonObject.getString("subject"));
                loginResult.setSvcBeginTime(jsonObject.getString("svcbegintime"));
                loginResult.setSvcEndTime(jsonObject.getString("svcendtime"));
                loginResult.setUid(jsonObject.getString("uid"));
                loginResult.setIntegral(jsonObject.getInt("integral"));
                loginResult.setLevel(jsonObject.getInt("level"));
                loginResult.setCanTry(jsonObject.getInt("cantry"));
            } catch (final JSONException e)
            {
                e.printStackTrace();
                // The fresh -1 result replaces the partly filled one, so callers never see half a
                // login.
                loginResult = new LoginResult( -1);
            }
        }

        return loginResult;
    }
}
