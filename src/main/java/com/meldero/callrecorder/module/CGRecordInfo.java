/*
 * Plain data holder for one recording: local and source ids, file name and extension, number,
 * begin and end times, duration, note, a count, and integer classifiers for type, category,
 * direction and call type. Every field has a setter and most have a getter, but upload state,
 * record duration and file size can only be set.
 */
package com.meldero.callrecorder.module;

public class CGRecordInfo
{
	/**
	 * localId stays 0 until setLocalId is called.
	 */
	private long localId;
	private String sourceId;
	private String fileName;
	private String number;
	/**
	 * Nothing here ties endTime to beginTime and duration, so callers set each one separately; the
	 * sync subclass derives endTime as beginTime plus duration.
	 */
	private long beginTime, endTime;
	private int duration;
	private String note;
	private int type;
	private int count;			//该记录的数量
	private String extension;	//文件后缀
	/**
	 * category, type, direction and callType are plain ints with no range checks; the sync
	 * subclass sets both type and category to 1.
	 */
	private int category;
	private int direction;
	private int callType;
	// Kept while a new recording is saved; tbl_record has no columns for these.
	private int uploadState, fileExists, recordDuration;
	private long fileSize;
	public void setBeginTime(long beginTime)
	{
		this.beginTime = beginTime;
	}
	public void setExtension(String extension)
	{
		this.extension = extension;
	}
	public String getExtension()
	{
		return extension;
	}
	public void setCallType(int callType)
	{
		this.callType = callType;
	}
	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	public int getCallType()
	{
		return callType;
	}
	public void setDirection(int direction)
	{
		this.direction = direction;
	}
	public void setLocalId(long localId)
	{
		this.localId = localId;
	}
	public void setNumber(String number)
	{
		this.number = number;
	}
	
	public int getDirection()
	{
		return direction;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	public void setNote(String note)
	{
		this.note = note;
	}
	public int getType()
	{
		return type;
	}
	public void setCategory(int category)
	{
		this.category = category;
	}
	public void setSourceId(String sourceId)
	{
		this.sourceId = sourceId;
	}
	public int getCategory()
	{
		return category;
	}
	public void setDuration(int duration)
	{
		this.duration = duration;
	}	
	public String getFileName()
	{
		return fileName;
	}
	public String getNumber()
	{
		return number;
	}
	public long getBeginTime()
	{
		return beginTime;
	}
	public long getEndTime()
	{
		return endTime;
	}
	public int getDuration()
	{
		return duration;
	}
	public String getNote()
	{
		return note;
	}
	public long getLocalId()
	{
		return localId;
	}
	public String getSourceId()
	{
		return sourceId;
	}
	public int getCount()
	{
		return count;
	}
	public void setCount(int count)
	{
		this.count = count;
	}

	

	public void setUploadState(int uploadState)
	{
		this.uploadState = uploadState;
	}

	public void setFileExists(int fileExists)
	{
		this.fileExists = fileExists;
	}

	public int getFileExists()
	{
		return fileExists;
	}

	public void setRecordDuration(int recordDuration)
	{
		this.recordDuration = recordDuration;
	}

	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}
}
