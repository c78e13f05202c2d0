package com.garrezo.newrecorder.service;

/**
 * 网络断开时同步录音记录
 */
class ChangeUploadThread extends Thread {
	private FileUploadConService service;

	ChangeUploadThread(FileUploadConService service) {
		this.service = service;
	}

	@Override
	public void run() {
		FileUploadConService.syncRecords();
	}
}
