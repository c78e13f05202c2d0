/*
 * Hello reply data: uid and timestamp are set by HelloRequest only when result is 0, and otherwise
 * stay null and 0.
 */
package com.meldero.callrecorder.http;

public class HelloResult extends PncReqResult
{
    private String uid;

    private long timestamp;

    public HelloResult()
    {
        super();
    }

    public HelloResult(int result)
    {
        super(result);
    }

    public String getUid()
    {
        return uid;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
