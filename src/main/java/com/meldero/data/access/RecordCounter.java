package com.meldero.data.access;

import com.meldero.callrecorder.module.CGRecordInfo;

import java.util.Collection;
import java.util.List;

/**
 * Call and live records in tbl_record.
 */
public interface RecordCounter extends EntityDataSource {
	List listPage(int page, String numberFilter, boolean locked);

	List listPageAll(int page, boolean locked);

	List listNumberSummaries(String numberFilter, int kinglock);

	List listSummaries(boolean locked);

	boolean updateFile(long recordId, String file);

	boolean updateFileForRow(String recordIds, String file);

	boolean updateNotes(String recordIds, String note);

	int countOlderThan(int months);

	int deleteByNumber(String number, boolean all);

	int updateStoreByNumber(String number, boolean store);

	int secureRecords(String number, boolean safe);

	int countBySource(int sourceType);

	int countByNumber(int sourceType, String number);

	int updateKinglockById(int kinglockState, String recordIds);

	int countInRange(long beginTime, long endTime, boolean locked);

	int deleteRecordById(String recordIds, boolean includeMsgRecords);

	Collection getFilePathsInRange(long beginTime, long endTime);

	CGRecordInfo getRecordByUploadId(long uploadId);
}
