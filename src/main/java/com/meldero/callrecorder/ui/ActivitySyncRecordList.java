/*
 * Shows the cloud recordings of one phone number and opens a recording once it is downloaded.
 * After the buttons are customized, the title is set and a LoadThread fetches the list off the UI
 * thread. It hands the list back through runOnUiThread to showRecords, which hides the progress
 * and fills a SyncRecordAdapter. A tap starts a download thread for that record into the app's
 * external Downloads folder, and onDownloaded then either shows the error or opens the file. Both
 * background threads hold this activity and change views only from the UI thread.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.module.CGSyncRecordInfo;
import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.module.impl.PncRecordDownloader;
import com.meldero.callrecorder.tools.CGFileUtil;

import java.io.File;
import java.util.List;

/**
 * One number's recordings in the cloud (extra_number, titled extra_name); a tap downloads the
 * recording, resuming a partial download, and opens it.
 */
public class ActivitySyncRecordList extends ActivityBase {

	/**
	 * Assigned in initialize and null until then.
	 */
	ListView recordList;

	@Override
	void onCustomizeButtons() {
		super.onCustomizeButtons();
		bindTitle(getTitleView());
		initialize();
	}

	void bindTitle(TextView view) {
		Intent intent = this.getIntent();
		String text = intent.getStringExtra("extra_name");
		// Falls back to the number when there is no name extra; if neither extra is present, the
		// title is set to null.
		view.setText(text != null ? text : intent.getStringExtra("extra_number"));
	}

	void initialize() {
		recordList = (ListView) findViewById(R.id.sync_record_list);
		recordList.setOnItemClickListener(new RecordClickListener(this));
		// The progress stays up until showRecords hides it, which happens on success and failure
		// alike.
		showProgressRes(R.string.message_accessing_data);
		new LoadThread(this, getIntent().getStringExtra("extra_number")).start();
	}

	void showRecords(List records) {
		hideProgress();
		recordList.setAdapter(new SyncRecordAdapter(this, records));
	}

	/** Where a cloud recording is kept once downloaded. */
	File getDownloadFile(CGSyncRecordInfo record) {
		// Creates the folder if needed. A record with id 42 and extension amr maps to
		// Downloads/42.amr, so each record id has one fixed file.
		File dir = new File(getExternalFilesDir(null), "Downloads");
		dir.mkdirs();
		return new File(dir, record.getRecordId() + "." + record.getExtension());
	}

	/**
	 * Runs on the UI thread. Progress is hidden first, so it goes away whether the download failed
	 * or the file fails to open.
	 */
	void onDownloaded(File file, Exception error) {
		hideProgress();
		if (error != null) {
			showToast(error.getMessage());
			return;
		}
		try {
			CGFileUtil.openFile(this, file);
		} catch (Exception e) {
			showToast(e.getMessage());
		}
	}

	/** Fetches the number's records from the cloud. */
	static class LoadThread extends Thread {
		private final ActivitySyncRecordList activity;
		private final String number;

		LoadThread(ActivitySyncRecordList activity, String number) {
			this.activity = activity;
			this.number = number;
		}

		@Override
		public void run() {
			List records;
			try {
				// Asks the record module for this number's records with fixed arguments. Any
				// exception yields an empty list, so the screen shows no rows instead of an error.
				records = AppDelegate.getInstance().getRecordModule()
						.listRecordsForPerson(number, 0, 100, 0);
			} catch (Exception e) {
				records = java.util.Collections.emptyList();
			}
			final List loaded = records;
			// The list is handed to the UI thread because showRecords changes views.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.showRecords(loaded);
				}
			});
		}
	}

	/** Downloads the tapped recording. */
	static class RecordClickListener implements AdapterView.OnItemClickListener {
		private final ActivitySyncRecordList activity;

		RecordClickListener(ActivitySyncRecordList activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter item at the tapped position is a CGSyncRecordInfo, which gives the id,
			// size and extension used below.
			final CGSyncRecordInfo record = (CGSyncRecordInfo) parent.getItemAtPosition(position);
			final File file = activity.getDownloadFile(record);
			final PncAccountInfo account = AppDelegate.getInstance().getAccount();
			activity.showProgressRes(R.string.message_accessing_data);
			new Thread() {
				@Override
				public void run() {
					Exception error = null;
					try {
						// Downloads to the fixed per-record file, using the record id and size and
						// the current account's grant key and uid. Any failure is kept and passed
						// on instead of thrown.
						new PncRecordDownloader(false).setFilePath(file.getPath())
								.setFileKeyAndSize(record.getRecordId(), record.getSize())
								.setGrantKeyAndUserId(account.getGrantKey(), account.getUid())
								.download();
					} catch (Exception e) {
						error = e;
					}
					final Exception failure = error;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.onDownloaded(file, failure);
						}
					});
				}
			}.start();
		}
	}

	/** A record's begin time and length in seconds. */
	static class SyncRecordAdapter extends ArrayAdapter<CGSyncRecordInfo> {
		SyncRecordAdapter(Context context, List<CGSyncRecordInfo> records) {
			super(context, android.R.layout.simple_list_item_1, records);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView, parent);
			CGSyncRecordInfo record = getItem(position);
			// Each row shows the formatted start time, two spaces, then the length; a 95-second
			// call ends in 95s.
			view.setText(android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss",
					record.getBeginTime()) + "  " + record.getDuration() + "s");
			return view;
		}
	}
}
