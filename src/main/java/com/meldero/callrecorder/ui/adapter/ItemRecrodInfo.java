package com.meldero.callrecorder.ui.adapter;

import com.meldero.callrecorder.module.CGRecordInfo;

/**
 * One row of a record list: the record and whether it is checked in edit mode. Its text is the
 * record id, so a list of rows joins into an id list.
 */
public class ItemRecrodInfo {

	private final CGRecordInfo recordInfo;

	private boolean checked;

	public ItemRecrodInfo(CGRecordInfo recordInfo) {
		this.recordInfo = recordInfo;
	}

	public CGRecordInfo getRecordInfo() {
		return recordInfo;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return String.valueOf(recordInfo.getLocalId());
	}
}
