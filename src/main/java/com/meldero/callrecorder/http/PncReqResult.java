/*
 * Result code holder; it starts at 0, and the parsers use -1 for a missing or unreadable reply.
 */
package com.meldero.callrecorder.http;

public class PncReqResult
{
    private int result = 0;

    public PncReqResult(int result)
    {
        super();
        this.result = result;
    }

    public PncReqResult()
    {
        super();
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public int getResult()
    {
        return result;
    }
}
