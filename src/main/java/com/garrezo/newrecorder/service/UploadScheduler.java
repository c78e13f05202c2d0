package com.garrezo.newrecorder.service;

import android.content.Context;
import android.content.Intent;

/**
 * 安排一次上传: 让FileUploadConService开始上传待上传的录音
 */
class UploadScheduler {

	static void schedule(Context context) {
		Intent i = new Intent(context, FileUploadConService.class);
		i.setAction("com.garrezo.newrecorder.service.START_UPLOAD");
		context.startService(i);
	}
}
