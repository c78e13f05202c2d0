/*
 * Calls the cloud record service over HTTP to list call sessions, list a number's call records,
 * set a record's note and set the kinglock value on records. Each request adds the current
 * account's session id from AppDelegate to a URL built on the mode's cloud base URL. It then reads
 * the JSON "result" field: 0 is success, 10100 means an empty list, and 20001 means the session
 * expired, which asks the relogin handler and throws SessionExpiredException. The async variants
 * check the session on the caller's thread, then run the blocking call on a new thread that
 * reports to a Handler.
 */
package com.meldero.callrecorder.module.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.exception.CGExceptionWithCount;
import com.meldero.callrecorder.exception.SessionExpiredException;
import com.meldero.callrecorder.http.HttpServerConfig;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.IReloginHandler;
import com.meldero.callrecorder.module.CGCallSession;
import com.meldero.callrecorder.module.CGSyncRecordInfo;
import com.meldero.callrecorder.tools.CGUtil;
import com.garrezo.lib.exception.CodedException;
import com.garrezo.lib.service.account.AccountInfo;

import http.client.request.HttpGetRequest;
import http.client.request.HttpParam;
import http.client.request.HttpPostRequest;
import http.client.request.HttpResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGRecordModuleImpl implements PncRecordSync {
    private String baseUrl = null;

    private IReloginHandler reloginHandler;

    public CGRecordModuleImpl(Mode mode, IReloginHandler reloginHander) {
        // Debug mode selects the debug cloud URL. Every request in this class appends its query
        // string to this base.
        baseUrl = HttpServerConfig.getCloudUrl(mode == Mode.Debug);
        this.reloginHandler = reloginHander;
    }


    /**
     * Builds a Message with what -1 and the exception as obj. getBizErrorFromMessage and
     * getExceptionFromMessage cast obj back, so they expect messages built here.
     * getBizErrorFromMessage throws ClassCastException if obj holds an exception that is not a
     * CodedException.
     */
    public static Message toErrorMessage(Exception exc) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = exc;
        return msg;

    }

    public static CodedException getBizErrorFromMessage(Message msg) {
        return (CodedException) msg.obj;
    }

    public static Exception getExceptionFromMessage(Message msg) {
        return (Exception) msg.obj;
    }


    /***
     * Returns the session id of the current account; an account without a
     * session id is handled as an expired session.
     *
     * @throws SessionExpiredException
     */
    private String getSessionId() throws SessionExpiredException {
        // Returns only when an account exists and has a non-null session id. handleSessionExpired
        // always ends by throwing, so the trailing return null is never reached.
        AccountInfo account = (AccountInfo) AppDelegate.getInstance().getAccount();
        if (account != null
                && (account == null ? null : account.getSessionId()) != null) {
            return account.getSessionId();
        }
        handleSessionExpired();
        return null;
    }

    /**
     * Sends a GET with cmd=sessionov, the page index and size, and total=1. It returns the
     * sessions parsed from the "sessions" array.
     */
    public List listCallSessions(int pageIdx, int pageSize)
            throws CodedException {
        StringBuilder sbUrl = new StringBuilder(baseUrl);
        sbUrl.append("?cmd=").append("sessionov")
                .append("&sessionid=").append(getSessionId())
                .append("&pageindex=").append(pageIdx)
                .append("&pagesize=").append(pageSize)
                .append("&total=").append("1")
                .append("&reqfrom=")
                .append("android");
        HttpGetRequest httpReq = new HttpGetRequest(sbUrl.toString());
        HttpResult rsp = httpReq.execute();
        // The regex replaces everything from "sessionid=" up to the next "&" with stars, so the
        // session id never reaches the log.
        Log.d("CGRecordModuleImpl", "extraUrl: "
                + String.valueOf(httpReq.getUrl()).replaceAll("sessionid=[^&]*", "sessionid=***"));
        // A missing response or empty content is reported as code -1, separate from the server
        // codes below.
        if (rsp == null || rsp.getContent() == null) {
            throw new CodedException(-1,
                    "failed to listCallSessions with no response from server");
        } else {
            String jsonString = rsp.getContent();
            Log.d("CGRecordModuleImpl", "respString: " + jsonString);
            try {
                JSONObject json = new JSONObject(jsonString);
                int result = json.getInt("result");

                // On 20001 the call throws SessionExpiredException, so none of the later result
                // checks run for that code.
                if (result == 20001) {
                    handleSessionExpired();
                }

                // 10100 returns Collections.emptyList(), which is immutable, so callers must not
                // add to it.
                if (result == 10100) {
                    return Collections.emptyList();
                } else {
                    if (result == 0) {
                        JSONArray array = json.getJSONArray("sessions");
                        int size = array.length();
                        List sessions = new ArrayList(size);
                        for (int i = 0; i < size; ++i) {
                            JSONObject session = array.getJSONObject(i);
                            // Each array element is converted by CGCallSession.fromJson with true,
                            // and the server's order is kept.
                            sessions.add(CGCallSession.fromJson(session, true));
                        }
                        return sessions;
                    } else {
                        // Any other non-zero result is thrown with the server's own code. This
                        // differs from setNoteForRecord, which rewraps it as 10000.
                        throw new CodedException(result,
                                "failed to listCallSessions with error " + result);
                    }
                }
            } catch (JSONException e) {
                // A parse failure, including a missing "result" or "sessions" key, is only printed
                // here. Control then falls through to the 10000 error below. CodedException thrown
                // inside the try is not a JSONException, so it passes straight out.
                e.printStackTrace();
            }

        }

        throw new CodedException(10000,
                "failed to listCallSessions with unknown error");

    }

    /**
     * Only checks that a local session id exists. No request is sent.
     */
    public void checkSession() throws SessionExpiredException {
        getSessionId();
    }


    /**
     * POSTs the note as a form parameter, with cmd=note and the record id in the URL. It returns
     * normally only when the result is 0.
     */
    public void setNoteForRecord(String recordId, String note)
            throws CodedException {
        StringBuilder urlSb = new StringBuilder(baseUrl);
        urlSb.append("?cmd=").append("note")
                .append("&sessionid=").append(getSessionId())
                .append("&recordid=").append(recordId)
                .append("&reqfrom=")
                .append("android");

        HttpPostRequest httpReq = new HttpPostRequest(urlSb.toString());
        HttpParam param1 = new HttpParam("note", note);
        httpReq.addParam(param1);

        HttpResult rsp = httpReq.execute();

        if (rsp == null || rsp.getContent() == null) {
            throw new CodedException(-1,
                    "failed to setNoteForRecord with no response from server");
        } else {
            String jsonString = rsp.getContent();
            try {
                JSONObject json = new JSONObject(jsonString);
                int result = json.getInt("result");

                if (result == 20001) {
                    handleSessionExpired();
                } else if (result != 0) {
                    throw new CodedException(10000,
                            "faild to set not for error " + result);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A response that does not parse as JSON with an integer "result" becomes code
                // 10000.
                throw new CodedException(10000,
                        "failed to setNoteForRecord with unreadable response");
            }

        }

    }

    /**
     * checkSession runs on the caller's thread. When the session is missing, the exception is
     * printed, no thread starts and the handler gets no message.
     */
    public void setNoteForRecordAsync(String recordId, String note,
                                      Handler handler) {
        try {
            checkSession();
            new SetNoteThread(this, recordId, note, handler).start();
        } catch (SessionExpiredException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends cmd=iobox with the kinglock value in the URL and the ids as a "fids" JSON string built
     * by CGUtil.toJsonObject in the POST body.
     */
    public void setKinglockForRecords(Collection recordIds, int kingLock)
            throws CGExceptionWithCount, CodedException {
        StringBuilder urlSb = new StringBuilder(baseUrl);
        urlSb.append("?cmd=").append("iobox")
                .append("&sessionid=").append(getSessionId())
                .append("&kinglock=").append(kingLock)
                .append("&reqfrom=")
                .append("android");

        HttpPostRequest httpReq = new HttpPostRequest(urlSb.toString());
        String jsonKeysString = CGUtil.toJsonObject("fids", recordIds);
        HttpParam param1 = new HttpParam("fids", jsonKeysString);
        httpReq.addParam(param1);
        Log.d("CGRecordModuleImpl", "setKinglockForRecord:"
                + String.valueOf(httpReq.getUrl()).replaceAll("sessionid=[^&]*", "sessionid=***"));
        Log.d("CGRecordModuleImpl", "setKinglockForRecord:" + jsonKeysString);

        HttpResult rsp = httpReq.execute();

        if (rsp == null || rsp.getContent() == null) {
            throw new CodedException(-1,
                    "failed to setKinglockForRecords with no response from server");
        } else {
            String jsonString = rsp.getContent();
            try {
                JSONObject json = new JSONObject(jsonString);
                int result = json.getInt("result");

                // An expired session throws here, before the failure-count logic reads "sfids".
                if (result == 20001) {
                    handleSessionExpired();
                }

                // On a non-zero result, the length of "sfids" is the failure count, and
                // CGExceptionWithCount gets failures and successes. Example: 5 ids with 2 entries
                // in sfids gives (2, 3). An empty sfids gives code 10000. A missing sfids raises
                // JSONException, which also becomes 10000.
                if (result != 0) {
                    int failureCount = json.getJSONArray("sfids").length();
                    if (failureCount > 0) {
                        throw new CGExceptionWithCount(failureCount, recordIds.size() - failureCount);
                    } else {
                        throw new CodedException(10000,
                                "faild to set kinglock with error " + result);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                throw new CodedException(10000,
                        "failed to setKinglockForRecords with unreadable response");
            }

        }
    }

    /**
     * Same pattern as setNoteForRecordAsync: an expired session is only printed, and the handler
     * hears nothing.
     */
    public void setKinglockForRecordsAsync(Collection recordIds, int kingLock, Handler handler) {
        try {
            checkSession();
            new SetKinglockThread(this, recordIds, kingLock, handler).start();
        } catch (SessionExpiredException e) {
            e.printStackTrace();
        }
    }


    /**
     * GETs cmd=sessionsgt for one number. pageEnd is sent as pagesize, not as an end index. The
     * one-argument URLEncoder.encode uses the platform default charset.
     */
    public List listRecordsForPerson(String number, int pageIndex,
                                     int pageEnd, int kingLock) throws CodedException {

        StringBuilder urlSb = new StringBuilder(baseUrl);
        urlSb.append("?cmd=")
                .append("sessionsgt")
                .append("&sessionid=").append(getSessionId())
                .append("&kinglock=").append(kingLock)
                .append("&number=")
                .append(URLEncoder.encode(number)).append("&pageindex=")
                .append(pageIndex).append("&pagesize=").append(pageEnd)
                .append("&total=").append("1")
                .append("&reqfrom=")
                .append("android");

        HttpGetRequest httpReq = new HttpGetRequest(urlSb.toString());
        HttpResult rsp = httpReq.execute();

        if (rsp == null || rsp.getContent() == null) {
            throw new CodedException(-1,
                    "failed to listRecordForPerson with no response from server");
        } else {

            String respString = rsp.getContent();
            Log.d("CGRecordModuleImpl", "respString=" + respString);

            try {
                JSONObject json = new JSONObject(respString);
                int result = json.getInt("result");

                // 10100 and 20001 are distinct codes, so the order of these two checks does not
                // change the outcome.
                if (result == 10100) {
                    return Collections.emptyList();
                }

                if (result == 20001) {
                    handleSessionExpired();
                }

                if (result == 0) {
                    JSONArray array = json.getJSONArray("callrecords");
                    int capacity = array.length();
                    List records = new ArrayList(
                            capacity);
                    for (int i = 0; i < capacity; i++) {
                        JSONObject json2 = array.getJSONObject(i);
                        CGSyncRecordInfo record = CGSyncRecordInfo
                                .fromJson(json2);
                        // Every record's call type is overwritten with the kingLock value that was
                        // requested, whatever fromJson read.
                        record.setCallType(kingLock);
                        records.add(record);
                    }
                    return records;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Any result other than 0, 10100 or 20001, and any JSON error, ends here. The code is
        // 10000 and the message is empty, so the server's code is lost.
        throw new CodedException(10000, "");
    }

    /**
     * Calls reloginHandler.getSessionId and ignores its return value, then always throws. Callers
     * rely on this throw to stop processing. A subclass may override this method.
     */
    protected void handleSessionExpired() throws SessionExpiredException {
        reloginHandler.getSessionId();
        throw new SessionExpiredException();

    }


    /** Sets a record's note off the UI thread; the handler gets what 0 on success, 1 with the error. */
    static class SetNoteThread extends Thread {
        private final CGRecordModuleImpl module;
        private final String recordId;
        private final String note;
        private final Handler handler;

        SetNoteThread(CGRecordModuleImpl module, String recordId, String note, Handler handler) {
            this.module = module;
            this.recordId = recordId;
            this.note = note;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                module.setNoteForRecord(recordId, note);
                // Failure is reported as what 1 with the exception as obj, not the what -1 that
                // toErrorMessage builds. Handlers must therefore check for 1.
                handler.sendMessage(Message.obtain(handler, 0));
            } catch (Exception e) {
                handler.sendMessage(Message.obtain(handler, 1, e));
            }
        }
    }

    /** Locks or unlocks records off the UI thread; the handler gets what 0 on success, 1 with the error. */
    static class SetKinglockThread extends Thread {
        private final CGRecordModuleImpl module;
        private final Collection recordIds;
        private final int kingLock;
        private final Handler handler;

        SetKinglockThread(CGRecordModuleImpl module, Collection recordIds, int kingLock, Handler handler) {
            this.module = module;
            this.recordIds = recordIds;
            this.kingLock = kingLock;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                module.setKinglockForRecords(recordIds, kingLock);
                // Any exception, including CGExceptionWithCount with its counts, reaches the
                // handler as obj of a what 1 message.
                handler.sendMessage(Message.obtain(handler, 0));
            } catch (Exception e) {
                handler.sendMessage(Message.obtain(handler, 1, e));
            }
        }
    }
}
