/*
 * Downloads a recording from the server in chunks of at most 65536 bytes and appends each chunk to
 * a local file, so a download resumes from the file's current length. The chained setters for
 * path, file key and size, and grant key and user id must all be called before download, because
 * every request sends them in a JSON "attrs" parameter. A failed request raises ServiceException,
 * and a failed write raises CGWriteBufException.
 */
package com.meldero.callrecorder.module.impl;

import android.util.Log;

import com.meldero.callrecorder.http.HttpServerConfig;
import com.garrezo.lib.exception.ServiceException;

import http.client.core.BinaryResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PncRecordDownloader {
	//download from pnc server
	private String fileKey;
	private long totalSize;
	
	//user info
	private String grantKey;
	private String userId;
	
	//output file
	private String filePath;
	private OutputStream output;

	private String serverUrl;
	
	public PncRecordDownloader(boolean isMsgVerify) {
		serverUrl = HttpServerConfig.getDownloadUrl(isMsgVerify);
	}

	/**
	 * Requests length bytes starting at offset and writes them to the output field. It returns the
	 * number of bytes actually received, which the caller adds to its offset.
	 */
	private long downloadChunk(long offset, long length, OutputStream out) throws CGWriteBufException, ServiceException {
		JSONObject params = new JSONObject();
        try {
			params.put("grantkey", grantKey);
			params.put("userid", userId);
			params.put("filekey", fileKey);
			params.put("offset", offset);
			params.put("size", length);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ServiceException(10000, null);
		}
        
        Log.d("PncRecordDownloader", "Download from " + offset + " by size " + length);
		PncDownloader downloader = new PncDownloader(serverUrl);
		downloader.setTimeout(60000);
		downloader.addParam("attrs", params.toString());
		
		BinaryResponse element = (BinaryResponse)downloader.execute();
		if (element == null) {
			throw new ServiceException(downloader.getErrorCode(), "failed to download from "
					+ offset + " by size " + length + " with error " + downloader.getErrorCode());
		} else {
			byte[] data = element.getData(); 
			try {
				output.write(data);
				output.flush();
			} catch (IOException e) {
				e.printStackTrace();
				throw new CGWriteBufException();
			}
			
			return data.length;
		}
	}

	public PncRecordDownloader setFilePath(String filePath) {
		this.filePath = filePath;
		return this;
	}

	public PncRecordDownloader setFileKeyAndSize(String fileKey, long totalSize) {
		this.fileKey = fileKey;
		this.totalSize = totalSize;
		return this;
	}

	public PncRecordDownloader setGrantKeyAndUserId(String grantKey, String userId) {
		this.grantKey = grantKey;
		this.userId = userId;
		return this;
	}

	/**
	 * Example: totalSize 150000 with an empty file fetches 65536, 65536 and then 18928 bytes,
	 * stopping when offset reaches 150000; with 100000 bytes already on disk it starts at 100000
	 * and asks for 50000.
	 */
	public void download() throws CGWriteBufException, ServiceException, FileNotFoundException {
		File file = new File(filePath);
		// Append mode keeps the bytes already on disk and writes new chunks after them.
		output = new FileOutputStream(file, true);

		long offset = 0;
		if (file.exists()) {
			offset = file.length();
		}
		long length;
		do {
			length = totalSize - offset;
			length = Math.min(length, 65536);
			offset += downloadChunk(offset, length, output);
		} while (offset < totalSize);
		
		// A failure while closing is only logged, because each chunk has already been flushed.
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
