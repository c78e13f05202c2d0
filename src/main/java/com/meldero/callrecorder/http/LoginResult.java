/*
 * Holds a login reply: the result code from PncReqResult plus account data that LoginRequest fills
 * from JSON keys that are these field names in lower case.
 */
package com.meldero.callrecorder.http;

public class LoginResult extends PncReqResult
{

    /**
     * These stay 0 when result is nonzero or parsing failed, so check getResult before reading
     * them.
     */
    private int vipType, integral, level, canTry;

    /**
     * These stay null in the same cases; the service times are kept as the server's strings and
     * are not parsed here.
     */
    private String svcBeginTime, enkey, svcEndTime, subject, sessionId, uid;

    public LoginResult()
    {
        super();
    }

    public LoginResult(final int result)
    {
        super(result);
    }

    /**
     * canTry is the raw integer from cantry; no meaning is applied to it here.
     */
    public int getCanTry()
    {
        return canTry;
    }

    public void setCanTry(final int canTry)
    {
        this.canTry = canTry;
    }

    public void setUid(final String uid)
    {
        this.uid = uid;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(final int level)
    {
        this.level = level;
    }

    public void setSessionId(final String sessionId)
    {
        this.sessionId = sessionId;
    }

    public int getIntegral()
    {
        return integral;
    }

    public void setIntegral(final int integral)
    {
        this.integral = integral;
    }

    public void setEnkey(final String enkey)
    {
        this.enkey = enkey;
    }

    public String getUid()
    {
        return uid;
    }

    public void setVipType(final int vipType)
    {
        this.vipType = vipType;
    }

    public void setSvcBeginTime(final String svcBeginTime)
    {
        this.svcBeginTime = svcBeginTime;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSvcEndTime(final String svcEndTime)
    {
        this.svcEndTime = svcEndTime;
    }

    public String getEnkey()
    {
        return enkey;
    }

    public void setSubject(final String subject)
    {
        this.subject = subject;
    }

    public int getVipType()
    {
        return vipType;
    }

    public String getSvcBeginTime()
    {
        return svcBeginTime;
    }

    public String getSvcEndTime()
    {
        return svcEndTime;
    }

    public String getSubject()
    {
        return subject;
    }
}
