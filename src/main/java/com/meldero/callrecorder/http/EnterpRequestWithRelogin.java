package com.meldero.callrecorder.http;

/**
 * Wraps a request so that a 20001 result triggers one relogin and one retry with the new session
 * id.
 */
public class EnterpRequestWithRelogin
{
    private IReloginHandler reloginHandler = null;

    private EnterpRequest request = null;

    public EnterpRequestWithRelogin(final EnterpRequest request, final IReloginHandler reloginHandler)
    {
        this.request = request;
        this.reloginHandler = reloginHandler;
    }

    /**
     * retry is false on the first call and true on the retry, which caps recursion at one retry.
     * If relogin fails, or the retry also gets 20001, that response is returned as is.
     */
    private JSONResponse executeWithRetry(final boolean retry)
    {
        // execute normally
        final JSONResponse resp = (JSONResponse) request.execute();
        if (resp != null)
        {
            // it needs relogin
            if (resp.getResult() == 20001)
            {
                if (retry == false) // it's the first time
                {
                    // re-login cloud
                    final String sessionId = fetchSessionId(3, 1);
                    if (sessionId != null)
                    {
                        // login successfully, reset sessionId and retry
                        request.setSessionId(sessionId);
                        return executeWithRetry(true);
                    }
                }
            } else
            {
                // return the result
                return resp;
            }
        }
        
        return resp;
    }

    /**
     * Starts the recursive lookup with a waitTime of -1.
     */
    private String fetchSessionId(final int n, final int i)
    {
        return fetchSessionId(n, i, -1);
    }

    // asks the relogin handler for a session id until one is returned or attempt i reaches the limit n
    private String fetchSessionId(final int n, final int i, final int waitTime)
    {
        String sessionId;
        // The stop test is equality only, so callers must pass i <= n.
        if (i == n)
        {
            sessionId = null;
        } else
        {
            sessionId = reloginHandler.getSessionId();
            if (sessionId == null)
            {
                sessionId = fetchSessionId(n, i + 1, waitTime);
            }
        }
        return sessionId;
    }

    public JSONResponse execute()
    {
        return executeWithRetry(false);
    }
}
