package com.garrezo.callrecorder.vo;

/**
 * 机型录音配置(assets/mobilerecorderinfo.xml 中的一项)
 */
public class MobileTypeInfo {
	private Integer id;
	private String mobileType;
	private String model;
	private boolean delay;
	private boolean specCallRecorder;
	/** 录音通道, Constants.RECORD_PASS_* */
	private String recorderType;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMobileType() {
		return mobileType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public boolean isDelay() {
		return delay;
	}

	public void setDelay(boolean delay) {
		this.delay = delay;
	}

	public boolean isSpecCallRecorder() {
		return specCallRecorder;
	}

	public void setSpecCallRecorder(boolean specCallRecorder) {
		this.specCallRecorder = specCallRecorder;
	}

	public String getRecorderType() {
		return recorderType;
	}

	public void setRecorderType(String recorderType) {
		this.recorderType = recorderType;
	}
}
