/*
 * Wraps a parsed reply and reads its integer result field on demand.
 */
package com.meldero.callrecorder.http;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONResponse
{
    private JSONObject json = null;
    
    public JSONResponse()
    {
        this.json = null;
    }

    public JSONResponse(final JSONObject json)
    {
        this.json = json;
    }

    /**
     * Throws RuntimeException when result is missing or not an integer, and NullPointerException
     * when built with no JSON.
     */
    public int getResult()
    {
        try
        {
            final int result = json.getInt("result");
            return result;

        } catch (final JSONException e)
        {
            e.printStackTrace();
            throw new RuntimeException("result not found in response");
        }
    }

}
