package com.meldero.callrecorder.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.module.CGListManageInfo;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.module.CGUploadInfo;
import com.meldero.callrecorder.ui.adapter.CallSessionNumberMatchAdapter.ItemPerson;
import com.meldero.callrecorder.ui.adapter.DiaPadCallLogAdapter.ItemCallLog;
import com.meldero.data.access.UploadStore;
import com.garrezo.lib.service.account.AccountInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CGDatabaseHelper {
	private static CGDatabaseHelper instance = null;
	private Context context;
	private Object lock = new Object();
	/** The preference key of a number's store mode, before the number. */
	private static final String STORE_MODE_KEY = "store_mode_";

	public CGDatabaseHelper(Context c) {
		this.context = c;
	}

	public synchronized static CGDatabaseHelper getInstance(Context c) {
		if (instance == null) {
			instance = new CGDatabaseHelper(c);
		}
		return instance;
	}

	public int queryRecordCountByType(int type, String numberHim) {
		synchronized (lock) {
			return AppDelegate.getInstance().getRecordCounter().countByNumber(type, numberHim);
		}
	}

	public int updateUploadState(long id, int state) {
		synchronized (lock) {
			UploadStore store = AppDelegate.getInstance().getUploadStore();
			CGUploadInfo info = (CGUploadInfo) store.getUploadInfo(id);
			info.setStatus(state);
			return store.update(id, info);
		}
	}

	public int updateUploadFile(long uploadId, long allSize, int percent, String fids) {
		synchronized (lock) {
			UploadStore store = AppDelegate.getInstance().getUploadStore();
			CGUploadInfo info = (CGUploadInfo) store.getUploadInfo(uploadId);
			info.setTotalSize(allSize);
			info.setPosition(percent);
			info.setAllFids(fids);
			return store.update(uploadId, info);
		}
	}

	public int updateRecordFlag(long recordId, long updateTime, boolean del) {
		synchronized (lock) {
			return AppDelegate.getInstance().getRecordCounter().countInRange(recordId, updateTime, del);
		}
	}

	public int updateUploadInfo(long uploadId, CGUploadInfo info) {
		synchronized (lock) {
			return AppDelegate.getInstance().getUploadStore().update(uploadId, info);
		}
	}

	public int deleteListByNumber(String number) {
		synchronized (lock) {
			return AppDelegate.getInstance().getContactsDataSource().deleteByNumbers(Collections.singletonList(number));
		}

	}

	public long saveRecord(CGRecordInfo info) {
		return AppDelegate.getInstance().getRecordCounter().insert(info);
	}

	/**
	 * A new record gets the store flag of its number's mode: 1 (uploaded) for the cloud mode 0
	 * when the logged-in account is a VIP, 0 (kept on the phone) otherwise; mode 4 is the default
	 * store mode.
	 */
	public long addRecord(CGRecordInfo info) {
		int mode = getStoreMode(info.getNumber());
		if (mode == 4) {
			mode = AppDelegate.getInstance().getPreferences().getDefaultStoreMode();
		}
		AccountInfo account = AppDelegate.getInstance().getAccount();
		info.setType(mode == 0 && account != null && account.isVip() ? 1 : 0);
		return saveRecord(info);
	}

	/**
	 * The mode (0 cloud, 1 local, 2 third party) chosen for the number, or 4 (the default mode)
	 * when none was chosen.
	 */
	public int getStoreMode(String number) {
		String mode = AppDelegate.getInstance().getPreferences().getString(STORE_MODE_KEY + number);
		return mode == null ? 4 : Integer.parseInt(mode);
	}

	/** Keeps the number's mode and gives its records the matching store flag. */
	public int setStoreMode(String number, int mode) {
		synchronized (lock) {
			AppDelegate.getInstance().getPreferences().putString(STORE_MODE_KEY + number, String.valueOf(mode));
			return AppDelegate.getInstance().getRecordCounter().updateStoreByNumber(number, mode == 0);
		}
	}

	public long saveUploadInfo(CGUploadInfo info) {
		synchronized (lock) {
			return AppDelegate.getInstance().getUploadStore().insert(info);
		}
	}

	public CGListManageInfo getListInfo(int type) {
		synchronized (lock) {
			return AppDelegate.getInstance().getContactsDataSource().getListByAction(type);
		}
	}

	public CGRecordInfo getRecord(long _id) {
		synchronized (lock) {
			return (CGRecordInfo) AppDelegate.getInstance().getRecordCounter().findById(_id);
		}
	}

	public Collection getRecordsInRange(long begin, long end) {
		return AppDelegate.getInstance().getRecordCounter().getFilePathsInRange(begin, end);
	}

	public List getRecordList() {
		return AppDelegate.getInstance().getRecordCounter().listSummaries(false);
	}


	/**
	 * 通过电话号码模糊查询联系人列表
	 */
	public List searchContacts(String strFilter, Context context) {
		List result = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, ContactsContract.CommonDataKinds.Phone.MIMETYPE
						+ "=?" + " AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?", new String[] {
						"vnd.android.cursor.item/phone_v2", "%" + strFilter + "%" },
						ContactsContract.Data.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");

		if (cur != null) {
			int count = cur.getCount();
			result = new ArrayList(count);
			while (cur.moveToNext()) {
				ItemPerson p = new ItemPerson();
				String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String num = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				p.setNumber(num);
				p.setDisplayName(name);
				result.add(p);
			}
			cur.close();
		} else {
			result = Collections.emptyList();
		}
		return result;
	}

	/**
	 * 更新录音上传进度
	 */
	public void updateUploadProgress(int recordId, int percent) {
		synchronized (lock) {
			UploadStore store = AppDelegate.getInstance().getUploadStore();
			CGUploadInfo info = store.findByRecordId(recordId);
			info.setPosition(percent);
			store.update(info.getId(), info);
		}
	}

	public boolean updateRecordFile(long id, String string) {
		synchronized (lock) {
			return AppDelegate.getInstance().getRecordCounter().updateFile(id, string);
		}

	}

	public boolean updateListAction(String number, int action) {
		synchronized (lock) {
			return AppDelegate.getInstance().getContactsDataSource().updateContact(number, action);
		}
	}

	public int deleteUploadRecord(long parseInt) {
		synchronized (lock) {
			return AppDelegate.getInstance().getUploadStore().deleteById(parseInt);
		}
	}

	public int getUploadCount(String number) {
		return AppDelegate.getInstance().getUploadStore().countByNumber(number);
	}

	public List getDeletedRecords() {
		return AppDelegate.getInstance().getRecordCounter().listSummaries(true);
	}

	public List getUploadRecords(int state) {
		synchronized (lock) {
			return AppDelegate.getInstance().getUploadStore().listByState(state);
		}
	}

	/**
	 * The records of the normal (0) or the safe (1) list that are not synced yet.
	 */
	public List queryRecords(int kinglock) {
		synchronized (lock) {
			return AppDelegate.getInstance().getUploadStore().listUnfinished(kinglock);
		}
	}

	public List getCallLogs(Context context) {
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.DATE, CallLog.Calls.TYPE }, null, null, CallLog.Calls.DATE + " desc ");

		List result = new ArrayList(cur.getColumnCount());
		Set s = new HashSet();
		while (cur.moveToNext()) {
			String num = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));
			if (!s.contains(num)) {
				s.add(num);
				ItemCallLog itemCallLog = new ItemCallLog();
				String name = cur.getString(cur.getColumnIndex(CallLog.Calls.CACHED_NAME));
				if (TextUtils.isEmpty(name)) {
					itemCallLog.setName(cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER)));
				} else {
					itemCallLog.setName(name);
				}
				itemCallLog.setNumber(cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER)));
				itemCallLog.setTime(cur.getLong(cur.getColumnIndex(CallLog.Calls.DATE)));
				itemCallLog.setCallType(cur.getInt(cur.getColumnIndex(CallLog.Calls.TYPE)));
				result.add(itemCallLog);
			}
		}

		cur.close();
		return result;

	}

	public void updateListType(String numberHis, int listType) {
		synchronized (lock) {
			AppDelegate.getInstance().getContactsDataSource().replaceContact(numberHis, listType);
		}
	}
}
