/*
 * Extends the record with server-side fields (record id, size, and listened and downloaded flags)
 * and builds itself from a server JSON record.
 */
package com.meldero.callrecorder.module;

import com.meldero.callrecorder.tools.CGUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CGSyncRecordInfo extends CGRecordInfo
{

	private String recordId;//服务器端ID
	private long size;
	private boolean listened;
	private boolean downloaded;

	static public CGSyncRecordInfo fromJson(JSONObject json) throws JSONException{
		CGSyncRecordInfo info = new CGSyncRecordInfo();
		info.setBeginTime(CGUtil.parseTimestamp(json.getString("begintime")));
		info.setDuration(json.getInt("duration"));
		// endTime is begintime plus duration with no unit conversion: for example, a begin of 1000
		// and a duration of 30 give 1030, so the sum holds only if parseTimestamp and duration
		// share a unit.
		info.setEndTime(info.getBeginTime() + info.getDuration());
		info.setDirection(Integer.parseInt(json.getString("direction")));
		info.setType(1);
		info.setCategory(1);
		info.setNote(json.getString("note"));
		info.setExtension(json.getString("ext"));
		// Only the exact string "1" sets the flag; "0", "true" or any other value gives false, and
		// a missing key throws JSONException.
		info.setListened(json.getString("listen").equals("1"));
		info.setDownloaded(json.getString("download").equals("1"));
		info.setRecordId(json.getString("recordid"));
		info.setSize(json.getLong("size"));
		return info;
	}
	public void setListened(boolean listened)
	{
		this.listened = listened;
	}
	public void setDownloaded(boolean downloaded)
	{
		this.downloaded = downloaded;
	}
	public void setSize(long size)
	{
		this.size = size;
	}
	public void setRecordId(String recordId)
	{
		this.recordId = recordId;
	}
	
	public long getSize()
	{
		return size;
	}
	public boolean isListened()
	{
		return listened;
	}
	public boolean isDownloaded()
	{
		return downloaded;
	}
	public String getRecordId()
	{
		return recordId;
	}
}
