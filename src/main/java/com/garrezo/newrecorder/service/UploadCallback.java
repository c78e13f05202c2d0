package com.garrezo.newrecorder.service;

import com.garrezo.newrecorder.cloud.UploadManager;

/**
 * 一个上传结束, 空出一个上传名额
 */
class UploadCallback implements UploadManager.UploadListener {
	private FileUploadConService service;

	UploadCallback(FileUploadConService service) {
		this.service = service;
	}

	public void onUploadComplete(long id, boolean success) {
		synchronized (service) {
			service.uploadCount--;
		}
	}
}
