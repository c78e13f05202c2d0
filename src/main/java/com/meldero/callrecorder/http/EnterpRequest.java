/*
 * Base for requests that send parameters to the server and turn its JSON reply into a result
 * object. execute builds a GET or POST request for getUrl, copies getParams and then getHeaders
 * into it, runs it through JSONRequest and passes the parsed object to the subclass's
 * parseResponse. The mode given at construction picks the test or production cloud address in the
 * default getUrl.
 */
package com.meldero.callrecorder.http;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;

import http.client.core.HttpRequest;
import http.client.request.HttpGetRequest;
import http.client.request.HttpPostRequest;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class EnterpRequest
{
    private String method = null;
    
    private Mode mode = Mode.Release;
    
    private String sessionId = null;

    public EnterpRequest(final String method, final Mode mode)
    {
        this.method = method;
        this.mode = mode;
    }

    private void applyParams(final HttpRequest request, final Map map)
    {
        if (map != null)
        {
            // Raw map cast: a non-String key or value fails here with ClassCastException.
            for (final String key : (Set<String>) map.keySet())
            {
                request.addParam(key, (String) map.get(key));
            }
        }
    }
    
    public abstract Object parseResponse(JSONObject json);

    public Mode getMode()
    {
        return mode;
    }

    public abstract Map getHeaders();

    public abstract Map getParams();
    
    public void setSessionId(final String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getUrl()
    {
        return HttpServerConfig.getCloudUrl(mode == Mode.Debug);
    }

    public Object execute()
    {
        HttpRequest request;
        // Case is ignored, so GET and post both work; any other name throws before anything is
        // sent.
        if (method.equalsIgnoreCase("get"))
        {
            request = new HttpGetRequest(getUrl());
        } else if (method.equalsIgnoreCase("post"))
        {
            request = new HttpPostRequest(getUrl());
        } else
        {
            throw new RuntimeException("unknown request method " + method);
        }

        // apply params to request
        applyParams(request, getParams());
        applyParams(request, getHeaders());
        // execute request
        final JSONRequest jreq = new JSONRequest(request);
        final JSONObject jresp = jreq.execute();
        // jresp is null when nothing usable came back, so parseResponse must accept null.
        return parseResponse(jresp);
    }
}
