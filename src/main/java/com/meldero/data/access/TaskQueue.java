package com.meldero.data.access;

import java.util.List;

/**
 * Files waiting in tbl_trash to be deleted.
 */
public interface TaskQueue extends EntityDataSource {
	List listDeleted();

	void deleteFiles(List tasks);

	long enqueue(UploadTask task);
}
