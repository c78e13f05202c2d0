package com.meldero.data.access;

/**
 * One row of tbl_trash: a file, its kind ("record") and the flag of the last attempt to delete it
 * ("pending", "deleted", "failed", "file-not-found").
 */
public class UploadTask {
	private long id;
	private String file;
	private String type;
	private String flag;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
