package com.meldero.callrecorder.module;

/**
 * Upload progress holder. fileName and url start as empty strings and status as -1, while path
 * starts null. state and status are separate fields with separate setters.
 */
public class CGUploadInfo
{
	private long uploadedSize;
	private long totalSize;
	private long startTime;
	private int state;
	private long endTime;
	private String path;
	private String fileName = "";
	private String url = "";
	private int status = -1;
	
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUploadedSize(long uploadedSize) {
		this.uploadedSize = uploadedSize;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public long getUploadedSize() {
		return uploadedSize;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public long getTotalSize() {
		return totalSize;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public int getState() {
		return state;
	}
	public long getEndTime() {
		return endTime;
	}
	public String getPath() {
		return path;
	}
	public String getFileName() {
		return fileName;
	}
	public String getUrl() {
		return url;
	}
	
}
