package com.meldero.data.access;

/**
 * Announcements in tbl_announcement.
 */
public interface AnnouncementDataSource extends EntityDataSource {
	int countUndeleted();
}
