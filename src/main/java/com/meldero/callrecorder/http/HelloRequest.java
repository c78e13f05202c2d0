/*
 * GET request whose reply becomes a HelloResult; the timestamp and uid fields are read only when
 * result is 0.
 */
package com.meldero.callrecorder.http;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;

import org.json.JSONException;
import org.json.JSONObject;

public class HelloRequest extends PncRequest
{
    public HelloRequest(final Mode mode)
    {
        super("GET", mode);
    }
    
    @Override
    public Object parseResponse(final JSONObject jsonObject)
    {
        return parseHelloResult(jsonObject);
    }

    public HelloResult parseHelloResult(final JSONObject jsonObject)
    {
        // parse hello response
        HelloResult helloResult = null;
        // A null object means JSONRequest got no usable reply, and -1 marks that.
        if (jsonObject == null)
        {
            helloResult = new HelloResult( -1);
        } else
        {
            helloResult = new HelloResult();
            try
            {
                int result = jsonObject.getInt("result");
                helloResult.setResult(result);
                // For example {"result":3} yields result 3 with uid null and timestamp 0.
                if (result == 0)
                {
                    helloResult.setTimestamp(jsonObject.getLong("timestamp"));
                    helloResult.setUid(jsonObject.getString("uid"));
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                // A missing field, such as {"result":0} with no timestamp, discards the result
                // already set and reports -1.
                helloResult = new HelloResult( -1);
            }

        }
        return helloResult;
    }
}
