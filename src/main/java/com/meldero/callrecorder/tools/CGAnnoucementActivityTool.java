package com.meldero.callrecorder.tools;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pushed announcements and activities: each is kept until a callback takes it. Activities go to
 * the callbacks in order of priority (highest first) until one handles it; announcements go to
 * the one announcement callback.
 */
public class CGAnnoucementActivityTool {
	private static CGAnnoucementActivityTool instance;

	public static interface OnPushActivityCallback {
		/**
		 * @return true when the activity has been handled
		 */
		boolean onPushActivity(PushActivity activity, boolean isInnerBuild);
	}

	public static interface OnPushAnnouncementCallback {
		void onPushAnnouncement(PushAnnouncement announcement, boolean isInnerBuild);
	}

	public static class PushAnnouncement implements Serializable {
		private int id;
		private int type;
		private String title;
		private String content;

		public int getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}
	}

	public static class PushActivity implements Serializable {
		private int id;
		private int type;
		private String url;
		private String floatImage;
		private String dialogImage;
		private int notification;

		public int getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public String getFloatImage() {
			return floatImage;
		}

		public String getDialogImage() {
			return dialogImage;
		}

		/** The image the float view shows. */
		public String getImageUrl() {
			return floatImage;
		}

		/** What a click on the float view opens. */
		public String getExtData() {
			return url;
		}

		public int getNotification() {
			return notification;
		}
	}

	private static class ActivityCallbackEntry {
		int priority;
		OnPushActivityCallback callback;
	}

	private final List<ActivityCallbackEntry> activityCallbacks = new ArrayList<ActivityCallbackEntry>();
	private OnPushAnnouncementCallback announcementCallback;

	private PushActivity pendingActivity;
	private boolean pendingActivityInner;
	private PushAnnouncement pendingAnnouncement;
	private boolean pendingAnnouncementInner;

	public static synchronized CGAnnoucementActivityTool getInstance() {
		if (instance == null) {
			instance = new CGAnnoucementActivityTool();
		}
		return instance;
	}

	public synchronized void handleAnnouncementIntent(Intent intent, boolean isInnerBuild) {
		PushAnnouncement a = new PushAnnouncement();
		a.id = intent.getIntExtra("extra_id", 0);
		a.type = intent.getIntExtra("extra_type", 1);
		a.title = intent.getStringExtra("extra_title");
		a.content = intent.getStringExtra("extra_content");
		pendingAnnouncement = a;
		pendingAnnouncementInner = isInnerBuild;
		dispatchIntent();
	}

	public synchronized void handleActivityIntent(Intent intent, boolean isInnerBuild) {
		PushActivity a = new PushActivity();
		a.id = intent.getIntExtra("extra_id", 0);
		a.type = intent.getIntExtra("extra_type", 0);
		a.url = intent.getStringExtra("extra_activity_url");
		a.floatImage = intent.getStringExtra("extra_float_Image");
		a.dialogImage = intent.getStringExtra("extra_dialog_Image");
		a.notification = intent.getIntExtra("extra_notification", 0);
		pendingActivity = a;
		pendingActivityInner = isInnerBuild;
		dispatchIntent();
	}

	public synchronized void addActivityCallback(int priority, OnPushActivityCallback callback) {
		removeActivityCallback(callback);
		ActivityCallbackEntry entry = new ActivityCallbackEntry();
		entry.priority = priority;
		entry.callback = callback;
		int i = 0;
		while (i < activityCallbacks.size() && activityCallbacks.get(i).priority >= priority) {
			i++;
		}
		activityCallbacks.add(i, entry);
	}

	public synchronized void removeActivityCallback(OnPushActivityCallback callback) {
		for (int i = activityCallbacks.size() - 1; i >= 0; i--) {
			if (activityCallbacks.get(i).callback == callback) {
				activityCallbacks.remove(i);
			}
		}
	}

	public synchronized void setAnnouncementCallback(OnPushAnnouncementCallback callback) {
		this.announcementCallback = callback;
	}

	/** Hands the waiting pushes to the current callbacks. */
	public synchronized void dispatchIntent() {
		if (pendingAnnouncement != null && announcementCallback != null) {
			PushAnnouncement a = pendingAnnouncement;
			pendingAnnouncement = null;
			announcementCallback.onPushAnnouncement(a, pendingAnnouncementInner);
		}
		if (pendingActivity != null) {
			for (ActivityCallbackEntry entry : new ArrayList<ActivityCallbackEntry>(activityCallbacks)) {
				if (entry.callback.onPushActivity(pendingActivity, pendingActivityInner)) {
					pendingActivity = null;
					break;
				}
			}
		}
	}

	public synchronized void clear() {
		pendingActivity = null;
		pendingAnnouncement = null;
	}

	/** The float view that showed the activity is gone. */
	public synchronized void onFloatViewHidden() {
		pendingActivity = null;
	}
}
