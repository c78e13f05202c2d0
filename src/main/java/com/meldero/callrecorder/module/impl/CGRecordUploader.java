/*
 * Sends a recording file to the cloud API as POST bodies of up to 131072 bytes, resuming at the
 * position stored in CGUploadInfo. upload skips to that position, then loops. Each pass reads a
 * chunk, builds a URL with the current offset, the finish flag and the upload key returned for the
 * previous chunk, posts the chunk, and passes an UploadResult to the optional callback. The open
 * stream and the latest result are kept in fields, so concurrent upload calls on one instance
 * would share them.
 */
package com.meldero.callrecorder.module.impl;

import android.util.Log;

import com.meldero.callrecorder.http.HttpServerConfig;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.module.CGUploadInfo;
import com.garrezo.lib.exception.CodedException;
import com.garrezo.lib.service.account.AccountInfo;

import http.client.request.HttpBytePostRequest;
import http.client.request.HttpResult;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a recording file to the server in chunks.
 */
public class CGRecordUploader implements IRecordUploader {
    private FileInputStream inputStream;
    private UploadResult uploadResult = null;
    private IUploadResultCalback callback;
    private AccountInfo session;
    private Mode mode;

    public CGRecordUploader(AccountInfo session, Mode mode) {
        this.session = session;
        this.mode = mode;
    }

    /**
     * Returns the byte count that FileInputStream.read puts in the buffer, or -1 at end of file.
     */
    private int readChunk(byte[] outByte) throws IOException {
        return inputStream.read(outByte);
    }

    /**
     * startTime carries the byte offset of this chunk in the file, sent as frompos. On the first
     * chunk uploadKey is null, which StringBuffer appends as the text "null".
     */
    private String buildUploadUrl(CGRecordInfo recordInfo, CGUploadInfo uploadInfo, long startTime
            , boolean finish, String uploadKey) {

        //upload process
        StringBuffer sbUrl = new StringBuffer(HttpServerConfig
                .getCloudApiUrl(getMode() == Mode.Debug));
        sbUrl.append("?cmd=").append("upload")
                .append("&sessionid=")
                .append(session.getSessionId())
                .append("&frompos=").append(startTime)
                .append("&finish=")
                .append(finish ? 1 : 0)
                .append("&uploadkey=")
                .append(uploadKey).append("&alllength=")
                .append(uploadInfo.getTotalSize());

        // from and to are added only when both number and file name are set. Direction 1 sends the
        // number as from and the file name as to; any other direction swaps them.
        if (recordInfo.getNumber() != null && recordInfo.getFileName() != null) {
            sbUrl.append("&from=")
                    .append(URLEncoder
                            .encode(recordInfo.getDirection() == 1
                                    ? recordInfo.getNumber() : recordInfo
                                    .getFileName()))
                    .append("&to=")
                    .append(URLEncoder
                            .encode(recordInfo.getDirection() == 1
                                    ? recordInfo.getFileName() : recordInfo
                                    .getNumber()));
        }

        // ext and type are appended without URL encoding, unlike from and to.
        sbUrl.append("&ext=").append(
                uploadInfo.getExtension());
        sbUrl.append("&type=").append(uploadInfo.getType());

        return sbUrl.toString();

    }

    /***
     * @param url
     * @param chunk
     * @return the uploadkey
     * @throws CodedException
     */
    private String uploadChunk(String url, byte[] chunk) throws CodedException {
        // Result 0 returns the server's new uploadkey. Any other code becomes a CodedException
        // carrying that code. A response that will not parse falls through to the final code -1.
        HttpBytePostRequest httpReq = new HttpBytePostRequest(url);
        httpReq.setBody(chunk);
        HttpResult rsp = httpReq.execute();
        if (rsp == null || rsp.getContent() == null) {
            throw new CodedException(-1,
                    "failed connecting to server while uploading");
        } else {
            String respJson = rsp.getContent();
            Log.d("CGRecordUploader", "Upload " + respJson);
            try {
                JSONObject json = new JSONObject(respJson);
                int result = json.getInt("result");
                if (result == 0) {
                    return json.getString("uploadkey");
                } else {
                    // Only in Debug mode does 90001 become an unchecked RuntimeException, so the
                    // error surfaces during development. In release mode it is an ordinary
                    // CodedException.
                    if (result == 90001 && getMode() == Mode.Debug) {
                        throw new RuntimeException("failed to query with wrong params");
                    }
                    throw new CodedException(result,
                            "failed to upload with error " + result);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
        throw new CodedException(-1, "faild to upload");
    }

    /***
     * start uploading
     *
     * @throws CodedException
     */
    public void upload(CGRecordInfo recordInfo, CGUploadInfo uploadInfo)
            throws CodedException, IOException {

        // filePos tracks file bytes already acknowledged by the server. It starts at the saved
        // position so a resumed upload continues where the last one stopped.
        long filePos = uploadInfo.getPosition();
        boolean finish;

        inputStream = new FileInputStream(recordInfo.getSourceId());

        String uploadKey = null;
        skipBytes(uploadInfo.getPosition());

        // a chunk shorter than the buffer is the last one; with the whole file sent, an empty
        // last chunk carries the signature block
        byte[] data = new byte[131072];
        while (true) {
            int nBytes = 0;

            // A file of exactly 262144 bytes from position 0 sends two full chunks. filePos then
            // equals the total size, so no read happens, nBytes stays 0 and the final post holds
            // only the signature block.
            if (filePos != uploadInfo.getTotalSize()) {
                nBytes = readChunk(data);
            }

            // -1 means the file ended before the total size was reached, for example when the
            // total size is larger than the file on disk.
            if (nBytes == -1) {
                throw new IOException("0 bytes can be read from "
                        + recordInfo.getSourceId() + " of upload "
                        + uploadInfo.getId());
            }

            finish = nBytes < 131072;
            String url = buildUploadUrl(recordInfo, uploadInfo, filePos, finish, uploadKey);
            Log.e("CGRecordUploader", "Upload:" + url.replaceAll("sessionid=[^&]*", "sessionid=***"));

            if (finish) {
                // append the signature block to the last chunk
                byte[] cSumBytes = new SignatureBlock(recordInfo, session)
                        .toBytes();
                byte[] chunkData = new byte[nBytes + cSumBytes.length];
                System.arraycopy(data, 0, chunkData, 0, nBytes);
                System.arraycopy(cSumBytes, 0, chunkData, nBytes, cSumBytes.length);
                uploadKey = uploadChunk(url, chunkData);
            } else {
                // This branch runs only when nBytes is 131072, so the whole buffer holds fresh
                // file data.
                uploadKey = uploadChunk(url, data);
            }

            // Only file bytes advance the position. The appended signature block is not counted,
            // so filePos still matches the file offset for a later resume.
            filePos += nBytes;
            // Each result holds the newest key and position, so the callback can persist them and
            // a later upload can resume from them.
            uploadResult = new UploadResult(uploadKey, filePos);

            if (callback != null) {
                callback.onUploadResult(uploadResult, finish);
            }

            if (finish) {
                break;
            }
        }
        inputStream.close();
    }

    /**
     * Loops because skip may move fewer bytes than asked. The total is added up until the
     * requested count is reached.
     */
    private void skipBytes(long bytesToSkip) throws IOException {
        long totalSkipped = 0;
        while (totalSkipped < bytesToSkip) {
            totalSkipped += inputStream.skip(bytesToSkip - totalSkipped);
        }
    }

    public void setUploadResultCallback(IUploadResultCalback callback) {
        this.callback = callback;
    }

    /**
     * Called on the thread running upload after every chunk. finish is true only for the last one.
     */
    public static interface IUploadResultCalback {
        public void onUploadResult(UploadResult result, boolean finish);
    }

    /** Where an upload stands after a chunk: its key on the server and the bytes sent. */
    public static class UploadResult {
        private final String uploadKey;
        private final long filePos;

        public UploadResult(String uploadKey, long filePos) {
            this.uploadKey = uploadKey;
            this.filePos = filePos;
        }

        public String getUploadKey() {
            return uploadKey;
        }

        public long getFilePos() {
            return filePos;
        }
    }

    public Mode getMode() {
        return mode;
    }
}
