package com.garrezo.callrecorder.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.net.HttpResult;
import com.garrezo.callrecorder.register.util.JsonParser;
import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 分享录音: 提交分享申请(录音fid和评论)等待审核, 定时拉取审核结果,
 * 有结果时发出通知并广播 com.meldero.action.REVIEW_RESULTS
 */
public class ShareManager {
	public static final String ACTION_REVIEW_RESULTS = "com.meldero.action.REVIEW_RESULTS";
	public static final String EXTRA_REVIEW_RESULTS = "extra_review_results";
	private static final int NOTIFY_ID = 0x5245;
	private static final int MSG_PULL = 1;

	private static ShareManager instance;

	private Context mContext;
	private Config mConfig = new Config();
	private boolean mNotify = true;
	private boolean mPulling = false;

	public static class Config implements IShareManagerConfig {
		/** 拉取审核结果的间隔(毫秒) */
		public int pullingInterval = 3600 * 1000;

		public int getPullingInterval() {
			return pullingInterval;
		}
	}

	public interface IAsynCallback {
		void onSuccess();

		void onError(int error, String errorMsg);
	}

	/**
	 * 一条分享审核结果
	 */
	public static class ReviewResult implements Parcelable {
		private int id;
		/** 1 审核通过 */
		private int status;
		private String comment;
		private String url;

		public ReviewResult(int id, int status, String comment, String url) {
			this.id = id;
			this.status = status;
			this.comment = comment;
			this.url = url;
		}

		public int getId() {
			return id;
		}

		public int getStatus() {
			return status;
		}

		public String getComment() {
			return comment;
		}

		public String getUrl() {
			return url;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeInt(status);
			dest.writeString(comment);
			dest.writeString(url);
		}

		public static final Parcelable.Creator<ReviewResult> CREATOR = new Parcelable.Creator<ReviewResult>() {
			public ReviewResult createFromParcel(Parcel source) {
				return new ReviewResult(source.readInt(), source.readInt(), source.readString(), source.readString());
			}

			public ReviewResult[] newArray(int size) {
				return new ReviewResult[size];
			}
		};
	}

	private final Handler mPullHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PULL && mPulling) {
				pullReviewResults();
				sendEmptyMessageDelayed(MSG_PULL, mConfig.getPullingInterval());
			}
		}
	};

	private ShareManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized ShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShareManager(context);
		}
		return instance;
	}

	public void setConfig(Config config) {
		mConfig = config;
	}

	public void startPulling() {
		if (!mPulling) {
			mPulling = true;
			mPullHandler.sendEmptyMessage(MSG_PULL);
		}
	}

	public void stopPulling() {
		mPulling = false;
		mPullHandler.removeMessages(MSG_PULL);
	}

	/** 是否以通知栏提示新的审核结果 */
	public void enableNotify(boolean enable) {
		mNotify = enable;
	}

	public void cancelReviewResultsNotify() {
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFY_ID);
	}

	private String getSessionParams() {
		HttpResult httpResult = ((RecorderApplication) mContext).getHttpResult();
		return "&sessionid=" + httpResult.getSessionId() + "&uid=" + httpResult.getUid();
	}

	/** 关闭一条审核结果, 以后不再返回 */
	public void closeReviewMsg(int reviewId) {
		WebClient.getInstance().doRequest("act=closereview&id=" + reviewId + getSessionParams(),
				new Handler(Looper.getMainLooper()));
	}

	/**
	 * 提交分享申请
	 */
	public void requestShareRecording(String fid, String comment, final IAsynCallback cb) {
		String params;
		try {
			params = "act=share&fid=" + fid + "&comment=" + URLEncoder.encode(comment, "UTF-8") + getSessionParams();
		} catch (java.io.UnsupportedEncodingException e) {
			cb.onError(-1, e.getMessage());
			return;
		}
		WebClient.getInstance().doRequest(params, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 1) {
					cb.onError(-1, mContext.getString(R.string.msg_network_error));
					return;
				}
				String json = (String) msg.obj;
				if ("success".equals(JsonParser.getMsgFromJsonString(json, "result"))) {
					cb.onSuccess();
				} else {
					cb.onError(-1, JsonParser.getMsgFromJsonString(json, "resson"));
				}
			}
		});
	}

	private void pullReviewResults() {
		WebClient.getInstance().doRequest("act=reviewresults" + getSessionParams(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 1) {
					return;
				}
				ArrayList<ReviewResult> results = new ArrayList<ReviewResult>();
				try {
					JSONArray array = new JSONObject((String) msg.obj).getJSONArray("msg");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						results.add(new ReviewResult(obj.getInt("id"), obj.getInt("status"),
								obj.optString("comment"), obj.optString("url")));
					}
				} catch (JSONException e) {
					return;
				}
				if (!results.isEmpty()) {
					onReviewResults(results);
				}
			}
		});
	}

	private void onReviewResults(ArrayList<ReviewResult> results) {
		Intent broadcast = new Intent(ACTION_REVIEW_RESULTS);
		broadcast.putParcelableArrayListExtra(EXTRA_REVIEW_RESULTS, results);
		mContext.sendBroadcast(broadcast);
		if (!mNotify) {
			return;
		}
		Intent it = new Intent(mContext, ActivityReviewResults.class);
		it.putParcelableArrayListExtra(EXTRA_REVIEW_RESULTS, results);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(mContext, 0, it,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification n = new Notification.Builder(mContext)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(mContext.getString(R.string.msg_review_results))
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFY_ID, n);
	}
}
