package com.garrezo.newrecorder.cloud;

/**
 * 一条待上传的录音(call_recorder中的_id)
 */
public class UploadRecord {
	/** 新上传 */
	public static final int TYPE_UPLOAD = 0;
	/** 只更新录音信息 */
	public static final int TYPE_UPDATE = 1;

	private long id;
	private int uploadType;

	public UploadRecord(long id, int uploadType) {
		this.id = id;
		this.uploadType = uploadType;
	}

	public long getId() {
		return id;
	}

	public int getUploadType() {
		return uploadType;
	}
}
