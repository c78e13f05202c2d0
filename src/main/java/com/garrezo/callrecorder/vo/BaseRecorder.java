/*
 * Holds one call-recording entry: the file name, path and length, the call direction and parties,
 * the call start and end times, server file ids and upload state, plus UI selection and lock
 * markers. It has no logic beyond field access, apart from toXml, which writes every field into
 * one flat XML string. Some fields have two accessor pairs that share a single variable, so a
 * value set through one pair can be read through the other.
 */
package com.garrezo.callrecorder.vo;

public class BaseRecorder {
	private long id = 0;// 主键
	private String fileName = "";// 文件名
	private long recorderTime = 0;// 录音时间
	private long fileLength = 0;// 长度
	private String recorderPath = "";// 录音位置
	private int recorderCallStatu = 0;// 1呼入 2呼出 (Constants.CALL_STATS_ONE/TWO)
	private String recorderFrom = "";// 呼叫方
	private String recorderTo = "";// 接收方
	private long recorderBegin = 0;// 通话开始时间
	private long recorderEnd = 0;// 通话结束时间
	private String recorderFid = "";// 服务器FID
	private String recorderAllFid = "";// 录音完整的fid
	private int recorderType = 0;// 录音类型，是否在相同手机实际运用的录音 0不是 1是
	private int uploadSuccess = 0;// 上传状态，0上传失败 1上传成功 2无需上传
	private int uploadSection = 0;// 录音恢复位置
	private long recorderDuration = 0;// 录音时长，与aac长度计算原理不同
	
	/**
	 * Defaults to false; it only marks a selected row while a list is being edited.
	 */
	private boolean isCheck;    //界面编辑表示选中记录

	/**
	 * A boxed Integer that stays null until set, unlike the primitive fields.
	 */
	private Integer isLock;

	/**
	 * Starts as null, while every other String field here starts as "".
	 */
	private String recorderName;

	
	public Integer getIsLock() {
		return isLock;
	}
	
	public void setIsLock(Integer isLock) {
		this.isLock = isLock;
	}

	public String getRecorderName() {
		return recorderName;
	}

	public void setRecorderName(String recorderName) {
		this.recorderName = recorderName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getRecorderPath() {
		return recorderPath;
	}

	public void setRecorderPath(String recorderPath) {
		this.recorderPath = recorderPath;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}


	/**
	 * Writes the same id field as setId; the two spellings are interchangeable.
	 */
	public void setID(long id) {
		this.id = id;
	}

	public long getID() {
		return id;
	}

	/**
	 * Stores into recorderPath, so getFilePath and getRecorderPath always return the same value.
	 */
	public void setFilePath(String p) {
		recorderPath = p;
	}

	public String getFilePath() {
		return recorderPath;
	}

	public void setFileName(String f) {
		fileName = f;
	}

	public String getFileName() {
		return fileName;
	}

	public void setRecorderTime(long t) {
		recorderTime = t;
	}

	public long getRecorderTime() {
		return recorderTime;
	}

	public void setFileLength(long l) {
		fileLength = l;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setRecorderCallStatu(int out) {
		recorderCallStatu = out;
	}

	public int getRecorderCallStatu() {
		return recorderCallStatu;
	}

	public void setRecorderFrom(String from) {
		recorderFrom = from;
	}

	public String getRecorderFrom() {
		return recorderFrom;
	}

	public void setRecorderTo(String to) {
		recorderTo = to;
	}

	public String getRecorderTo() {
		return recorderTo;
	}

	public void setRecorderBegin(long begin) {
		recorderBegin = begin;
	}

	public long getRecorderBegin() {
		return recorderBegin;
	}

	public void setRecorderEnd(long end) {
		recorderEnd = end;
	}

	public long getRecorderEnd() {
		return recorderEnd;
	}

	public void setRecorderFid(String fid) {
		recorderFid = fid;
	}

	public String getRecorderFid() {
		return recorderFid;
	}

	public void setRecorderAllFid(String allFid) {
		recorderAllFid = allFid;
	}

	public String getRecorderAllFid() {
		return recorderAllFid;
	}

	public void setRecorderType(int type) {
		this.recorderType = type;
	}

	public int getRecorderType() {
		return recorderType;
	}

	public void setUploadSuccess(int success) {
		this.uploadSuccess = success;
	}

	public int getUploadSuccess() {
		return uploadSuccess;
	}

	public void setUploadSection(int section) {
		this.uploadSection = section;
	}

	public int getUploadSection() {
		return uploadSection;
	}

	public void setRecorderDuration(long duration) {
		this.recorderDuration = duration;
	}

	public long getRecorderDuration() {
		return recorderDuration;
	}

	public Object get(String string) {
		return null;
	}

	/**
	 * Wraps each field in an element named after it, inside a baseRecorder root, in a fixed order.
	 * Values are appended through StringBuilder.append, so numbers appear in decimal and id 5
	 * yields <id>5</id>. isCheck appears as true or false. Text fields are inserted as they are.
	 */
	public String toXml() {
		StringBuilder bu = new StringBuilder();
		bu.append("<baseRecorder>");
		bu.append("<id>").append(id).append("</id>");
		bu.append("<fileName>").append(fileName).append("</fileName>");
		bu.append("<recorderTime>").append(recorderTime).append(
				"</recorderTime>");
		bu.append("<fileLength>").append(fileLength).append("</fileLength>");
		bu.append("<recorderPath>").append(recorderPath).append(
				"</recorderPath>");
		bu.append("<recorderCallStatu>").append(recorderCallStatu).append(
				"</recorderCallStatu>");
		bu.append("<recorderFrom>").append(recorderFrom).append(
				"</recorderFrom>");
		bu.append("<recorderTo>").append(recorderTo).append("</recorderTo>");
		bu.append("<recorderBegin>").append(recorderBegin).append(
				"</recorderBegin>");
		bu.append("<recorderEnd>").append(recorderEnd).append("</recorderEnd>");
		bu.append("<recorderFid>").append(recorderFid).append("</recorderFid>");
		bu.append("<recorderAllFid>").append(recorderAllFid).append(
				"</recorderAllFid>");
		bu.append("<recorderType>").append(recorderType).append(
				"</recorderType>");
		bu.append("<uploadSuccess>").append(uploadSuccess).append(
				"</uploadSuccess>");
		bu.append("<uploadSection>").append(uploadSection).append(
				"</uploadSection>");
		bu.append("<recorderDuration>").append(recorderDuration).append(
				"</recorderDuration>");
		bu.append("<isCheck>").append(isCheck).append("</isCheck>");
		// recorderName and isLock can still be null here; append then writes the text "null",
		// giving for example <isLock>null</isLock>.
		bu.append("<recorderName>").append(recorderName).append("</recorderName>");
		bu.append("<isLock>").append(isLock).append("</isLock>");
		bu.append("</baseRecorder>");
		return bu.toString();
	}

}
