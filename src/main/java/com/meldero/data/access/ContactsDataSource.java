package com.meldero.data.access;

import com.meldero.callrecorder.module.CGListManageInfo;

import java.util.List;

/**
 * Per-number record action in tbl_contacts_list; a number not in the table has action 4 (default).
 */
public interface ContactsDataSource extends EntityDataSource {
	int getActionByNumber(String number);

	int deleteByNumbers(List numbers);

	CGListManageInfo getListByAction(int action);

	boolean updateContact(String phoneNumber, int action);

	int countByAction(int action);

	void replaceContact(String number, int actionType);
}
