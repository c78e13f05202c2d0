/*
 * Fetches a package list from the base address plus /conflict-app and splits it into manager
 * packages and conflict packages. It sends no parameters or headers, so execute adds nothing to
 * the request.
 */
package com.meldero.callrecorder.http;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAndConflictRequest extends EnterpRequest
{
    public ManagerAndConflictRequest(final String method, final Mode mode)
    {
        super(method, mode);
    }
    
    @Override
    public Object parseResponse(JSONObject jsonObject)
    {
        return parseManagerAndConflict(jsonObject);
    }

    public ManagerAndConflictResponse parseManagerAndConflict(final JSONObject jsonObject)
    {
        // Null input and a nonzero result both give null rather than a response with an error
        // code, so callers must check for null.
        if (jsonObject == null)
        {
            return null;
        }
        final ManagerAndConflictResponse response = new ManagerAndConflictResponse();
        final List managerPackages = new ArrayList();
        final List conflictPackages = new ArrayList();
        try
        {
            final int result = jsonObject.getInt("result");
            if (result != 0)
            {
                return null;
            }
            final JSONArray packages = jsonObject.getJSONArray("packages");
            JSONObject pkg;
            // An entry whose subject is exactly manager, case-sensitive, goes to the manager list,
            // and any other subject goes to conflicts; e.g. subjects manager, x, y give one
            // manager and two conflict packages.
            for (int i = 0; i < packages.length(); ++i)
            {
                pkg = packages.getJSONObject(i);
                if (pkg.getString("subject").equals("manager"))
                {
                    managerPackages.add(pkg.getString("package"));
                } else
                {
                    conflictPackages.add(pkg.getString("package"));
                }
            }
            // These setters run only after the whole loop, so a JSONException partway through the
            // list returns a response with result 0 and both lists null.
            response.setResult(result);
            response.setConflictPackages(conflictPackages);
            response.setManagerPackages(managerPackages);
        } catch (final JSONException e)
        {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public String getUrl()
    {
        final String url = HttpServerConfig.getBaseUrl(getMode()) + "/conflict-app";
        return url;
    }

    @Override
    public Map getParams()
    {
        return null;
    }

    @Override
    public Map getHeaders()
    {
        return null;
    }

}
