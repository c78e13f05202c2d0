package com.garrezo.newrecorder.service;

/**
 * 上传待上传的录音
 */
class UploadThread extends Thread {
	private FileUploadConService service;

	UploadThread(FileUploadConService service) {
		this.service = service;
	}

	@Override
	public void run() {
		FileUploadConService.uploadPendingFiles(service);
	}
}
