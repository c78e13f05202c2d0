package com.meldero.data.access;

import com.meldero.callrecorder.module.CGUploadInfo;

import java.util.List;

/**
 * Upload progress rows in tbl_upload_record, one per record.
 */
public interface UploadStore extends EntityDataSource {
	Object getUploadInfo(long uploadId);

	CGUploadInfo findByRecordId(long recordId);

	int update(long id, CGUploadInfo info);

	int countByNumber(String number);

	List listByState(int state);

	List listUnfinished(int kinglock);
}
