/*
 * Runs one HttpRequest and parses its body as a JSON object, returning null when there is no
 * response, no content, or a body that is not valid JSON.
 */
package com.meldero.callrecorder.http;

import http.client.core.HttpRequest;
import http.client.core.HttpResponse;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequest
{
    private HttpRequest request = null;

    public JSONRequest(final HttpRequest request)
    {
        super();
        this.request = request;
    }

    public JSONObject execute()
    {
        try
        {
            // execute http request
            final HttpResponse response = request.execute();
            // Logging follows execute, so the URL and parameters are logged only once execute has
            // returned.
            Log.d("JSONRequest", request.getUrl() + ":" + request.getParams());
            if ((response != null) && (response.getContent() != null))
            {
                // parse as json object
                final String json = response.getContent();
                Log.d("JSONRequest", json);
                return new JSONObject(json);
            } else
            {
                Log.e("JSONRequest", "no response from server");
            }
        } catch (final JSONException e)
        {
            // Only JSONException is caught; anything else thrown by execute reaches the caller.
            e.printStackTrace();
        }

        return null;
    }
}
