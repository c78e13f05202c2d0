package com.meldero.callrecorder.data;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.backup.DBbackupThread;
import com.garrezo.callrecorder.vo.BaseRecorder;
import com.garrezo.newrecorder.cloud.UploadRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's record table for its upload service: the backup copy on the SD card, and
 * the records still to upload.
 */
public class DbBackupHelper {

	/** Writes the backup copy of the record table (in the background). */
	public void syncRecords() {
		DBbackupThread.startRun(RecorderApplication.getContext(), DBbackupThread.DB_TABLE_BACKUP);
	}

	/**
	 * The records not uploaded yet: a record without a file id on the server is uploaded, one
	 * with a file id has its details updated.
	 */
	public List getUploadRecords() {
		RecorderApplication app = (RecorderApplication) RecorderApplication.getContext();
		List<BaseRecorder> recorders = app.getDBMethodUtil().searchUnUpload(0, 2);
		List<UploadRecord> list = new ArrayList<UploadRecord>();
		for (BaseRecorder r : recorders) {
			list.add(new UploadRecord(r.getId(), r.getRecorderFid() == null
					? UploadRecord.TYPE_UPLOAD : UploadRecord.TYPE_UPDATE));
		}
		return list;
	}
}
