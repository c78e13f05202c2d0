/*
 * Request base that collects query parameters in a map created on first use and returns them from
 * getParams. setSessionId stores the id in the parent and also as the sessionid parameter, and
 * withSessionId does the same for chaining. parseResponse yields null unless a subclass overrides
 * it.
 */
package com.meldero.callrecorder.http;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PncRequest extends EnterpRequest
{
    private Map params;
    private Map headers;

    public PncRequest(final String method, final Mode mode)
    {
        super(method, mode);
    }

    public PncRequest addParam(final String key, final String value)
    {
        if (params == null)
        {
            params = new HashMap();
        }
        // A repeated key replaces the earlier value.
        params.put(key, value);
        return this;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject)
    {
        return null;
    }

    @Override
    public void setSessionId(String sessionId)
    {
        super.setSessionId(sessionId);
        if (params == null)
        {
            params = new HashMap();
        }
        params.put("sessionid", sessionId);
    }
    
    public PncRequest withSessionId(String sessionId)
    {
        this.setSessionId(sessionId);
        return this;
    }

    @Override
    public Map getParams()
    {
        return this.params;
    }

    @Override
    public Map getHeaders()
    {
        return this.headers;
    }
}
