package com.garrezo.newrecorder.service;

import com.garrezo.newrecorder.cloud.UploadManager;

/**
 * 一个信息更新结束, 空出一个上传名额
 */
class UpdateCallback implements UploadManager.UpdateListener {
	private FileUploadConService service;

	UpdateCallback(FileUploadConService service) {
		this.service = service;
	}

	public void onUpdateComplete(long id, boolean success) {
		synchronized (service) {
			service.uploadCount--;
		}
	}
}
