/*
 * Callback that yields a new session id; callers treat null as failure.
 */
package com.meldero.callrecorder.http;

public interface IReloginHandler
{
    String getSessionId();
}
