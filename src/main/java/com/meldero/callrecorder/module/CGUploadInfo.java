/*
 * Holds one upload's progress: the record it belongs to, a position measured against a total size,
 * a type, the file extension and the fid strings. Each field is reached through its own getter and
 * setter.
 */
package com.meldero.callrecorder.module;

/**
 * Upload progress holder. allFids and fid start as empty strings and status as -1, while extension
 * starts null. type and status are separate fields with separate setters.
 */
public class CGUploadInfo
{
	private long id;
	private long recordId;
	private long position;
	private int type;
	/**
	 * No check keeps position between 0 and totalSize; the setters store any value they are given.
	 */
	private long totalSize;
	private String extension;
	private String allFids = "";
	private String fid = "";
	/**
	 * A status of -1 means setStatus has not been called, unless a caller assigns -1 itself.
	 */
	private int status = -1;
	
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public long getId() {
		return id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public void setAllFids(String allFids) {
		this.allFids = allFids;
	}
	public long getRecordId() {
		return recordId;
	}
	public void setPosition(long position) {
		this.position = position;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public long getPosition() {
		return position;
	}
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	public int getType() {
		return type;
	}
	public long getTotalSize() {
		return totalSize;
	}
	public String getExtension() {
		return extension;
	}
	public String getAllFids() {
		return allFids;
	}
	public String getFid() {
		return fid;
	}
	
}
