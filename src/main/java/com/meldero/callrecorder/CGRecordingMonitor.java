package com.meldero.callrecorder;

import android.content.Context;
import android.util.Log;

import com.garrezo.lib.callrecorder.externel.CallSession;
import com.garrezo.lib.callrecorder.externel.RecordingListener;
import com.garrezo.lib.calllog.CallLog;
import com.garrezo.lib.calllog.CallLogDao;

/**
 * 监听录音情况并保存最后一次录音结果
 */
public class CGRecordingMonitor implements RecordingListener {

	/** 只初始化一次 */
	protected void initMonitor() {
		String value = this.preferences.getString(MONITOR_INITED);
		if (Boolean.parseBoolean(value) == true) {
			Log.i(TAG, "recording motior is already inited");
		} else {
			CallLog lastCallLog = this.callLogDao
					.getLastCallLog();
			if (lastCallLog != null) {
				saveLastCallLog(lastCallLog);
				this.preferences.putString(
						MONITOR_INITED, String.valueOf(true));
			}
		}
	}

	public CGRecordingMonitor(Context context) {
		this.callLogDao = new CallLogDao(context);
		this.preferences = AppDelegate.getInstance()
				.getPreferences();
		initMonitor();
	}

	/**
	 * save the result without notifying the callback
	 * 
	 * @param result
	 */
	public void postResult(EResult result) {
		// Used for outcomes found before recording starts, such as NoSdcard, NoSpace or None. It
		// stores the result even when the monitor is disabled.
		saveResult(new RecodingResult(null, result));
	}

	/**
	 * notify result to result callback
	 * 
	 * @param result
	 */
	private synchronized void notifyResult(
			RecodingResult result) {
		if (this.resultCallback != null) {
			this.resultCallback.onResult(result);
		}
	}

	public void setResultCallback(
			IResultCallback resultCallback) {
		this.resultCallback = resultCallback;
	}

	public IResultCallback getResultCallback() {
		return this.resultCallback;
	}

	@Override
	public void onGameOver(CallSession call) {
	}

	@Override
	public void onFailed(CallSession call, int reason) {
		if (!this.enabled) {
			Log.e(TAG, "monitor is disabled");
			return;
		}
		RecodingResult result = null;
		switch (reason) {
		// Maps library failure codes to results. Any unlisted code is neither stored nor reported.
		case -10000:
		case -1000:
			result = new RecodingResult(null, EResult.InitKernelFailed);
			break;
		case -1001:
			result = new RecodingResult(null, EResult.LoadAlsaFailed);
			break;
		case -1002:
		case -1004:
		case -10044:
			result = new RecodingResult(null, EResult.WrongARMRState);
			break;
		case -1005:
			result = new RecodingResult(null, EResult.CreateFileFailed);
			break;
		case -1007:
			result = new RecodingResult(null, EResult.WaitingFailed);
			break;
		default:
			// do nothing
		}
		if (result != null) {
			saveResult(result);
			notifyResult(result);
		}
	}

	@Override
	public void onBegin(CallSession call) {
		if (!this.enabled) {
			Log.e(TAG, "monitor is disabled");
			return;
		}
		saveResult(new RecodingResult(null, EResult.Begin));
		// Remembers the newest log entry at the start, so that getLastCallLog can find the entry
		// added by this call.
		this.lastCallLog = this.callLogDao
				.getLastCallLog();
		Log.i(TAG,"last call log is "+((this.lastCallLog == null ) ? "null" : this.lastCallLog.getId()));
	}

	public void clearLastResult() {
		RecodingResult result = new RecodingResult();
		IRecordingResult current = getPendingResult();
		if (current == null) {
			current = new EmptyRecordingResult(this);
		}
		result.setCallLog(current.getCallLog());
		result.setResult(EResult.Cleared);
		saveResult(result);
		notifyResult(result);
		Log.e(TAG,"clear last recording result");
	}

	@Override
	public void onCompleted(CallSession call) {
		if (!this.enabled) {
			Log.e(TAG, "monitor is disabled");
			return;
		}
		// find the result by saved call log
				RecodingResult result = new RecodingResult(getLastCallLog(),
						EResult.Done);
				saveResult(result);
				notifyResult(result);
	}

	@Override
	public void onCanceled(CallSession call) {
		if (!this.enabled) {
			Log.e(TAG, "monitor is disabled");
			return;
		}
		// find the result by saved call log
		RecodingResult result = new RecodingResult(getLastCallLog(),
				EResult.Cancel);
		saveResult(result);
		notifyResult(result);
	}

	@Override
	public void onNoRecording(CallSession call) {
		if (!this.enabled) {
			Log.e(TAG, "monitor is disabled");
			return;
		}
		RecodingResult result = new RecodingResult(null, EResult.None);
		saveResult(result);
		notifyResult(result);
		
	}

	@Override
	public void onWaiting(CallSession call) {
		if (!this.enabled) {
			Log.e(TAG, "monitor is disabled");
			return;
		}
		RecodingResult result = new RecodingResult(null, EResult.Waiting);
		saveResult(result);
	}

	/**
	 * Two nulls count as the same. Otherwise id, date, duration and number must all match, and a
	 * null number on c1 throws.
	 */
	public boolean isSameCallLog(CallLog c1, CallLog c2) {
		boolean same = true;
		if (c1 == null) {
			same = (c2 == null);
		} else if (c2 == null) {
			same = (c1 == null);
		} else {
			same = (c1.getDuration() == c2.getDuration()
					&& c1.getDate() == c2.getDate()
					&& c1.getId() == c2
							.getId() && c1.getNumber().equals(
						c2.getNumber()));
		}
		return same;
	}

	/**
	 * Returns the stored result for the newest call log. It returns a Done placeholder when there
	 * is no log or nothing is saved, and null when the saved result belongs to an older entry.
	 */
	public IRecordingResult getPendingResult() {
		CallLog lasCallLog = this.callLogDao
				.getLastCallLog();
		IRecordingResult pending = null;
		if (lasCallLog == null) {
			pending = new RecodingResult(null, EResult.Done);
		} else {
			// find the saved last result
			pending = deserializeResult(this.preferences
					.getString(KEY_LAST_RECORDING_RESULT));
			if (pending == null) {
				pending = new RecodingResult(null, EResult.Done);
			} else {
				// A saved result without a call log is taken to belong to the newest log entry.
				if (pending.getCallLog() == null) {
					RecodingResult result = new RecodingResult();
					result.setCallLog(lasCallLog);
					result.setResult(pending.getResult());
					pending = result;
				} else {
					boolean same = true;
					CallLog callLog = pending.getCallLog();
					
					same = isSameCallLog(lasCallLog, callLog);
					if (!same) {
						// A saved id greater than the newest log id is kept, for example 12 saved
						// against a newest id of 10.
						if (callLog.getId() > lasCallLog.getId()) {
							// 保存的结果更新，直接返回
						} else {
							pending = null;
						}
					}
				}
			}
		}
		return pending;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * monitor can switch it off when it is not necessary to activate
	 */
	private boolean enabled=true;
	
	private IResultCallback resultCallback;
	CallLogDao callLogDao;

	private CallLog lastCallLog;
	private CGSharedPreferenceImpl preferences;
	private final static String TAG = "CGCallLogUtil";

	private final static String MONITOR_INITED = "monitor_init";

	public CallLog getLastCallLog() {
		return this.callLogDao
				.findNewCallLog(this.lastCallLog);
	}

	private void saveLastCallLog(CallLog callLog) {
		this.saveResult(new InitialRecordingResult(this, callLog));
	}
	/**
	 * Stored format: {IRecordingResult;<EResult name>;<call log or _>}. The call log is
	 * {CallLog,id,number,date,duration}.
	 */
	private final static String KEY_LAST_RECORDING_RESULT = "last_call_result";

	private void saveResult(IRecordingResult result) {
		String content = serializeResult(result);
		this.preferences.putString(
				KEY_LAST_RECORDING_RESULT, content);
		Log.d(TAG, "Save:" + content);
	}
	private String serializeCallLog(CallLog callLog) {
		String content = null;
		if (callLog != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append(CallLog.class
					.getSimpleName());
			sb.append(",");
			sb.append(callLog.getId());
			sb.append(",");
			sb.append(callLog.getNumber());
			sb.append(",");
			sb.append(callLog.getDate());
			sb.append(",");
			sb.append(callLog.getDuration());
			sb.append("}");
			content = sb.toString();
		}
		return content;
	}

	/**
	 * "_" means no call log. A number containing a comma would split into extra fields.
	 */
	private CallLog deserializeCallLog(String content) {
		CallLog callLog = null;
		if (content != null) {
			if (!content.equals("_")) {
				// This strips only the outer braces. Because the result format uses ';' while the
				// call log uses ',', the two levels split apart independently.
				content = content.substring(1, content.length() - 1);
				String[] values = content.split(",");
				if (values[0]
						.equals(CallLog.class
								.getSimpleName())) {
					callLog = new StoredCallLog(this, values);
				}
			}
		}
		return callLog;
	}
	private String serializeResult(IRecordingResult result) {
		String content = null;
		if (result != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append(IRecordingResult.class.getSimpleName());
			sb.append(";");
			sb.append(result.getResult().name());
			sb.append(";");
			if (result.getCallLog() != null) {
				sb.append(serializeCallLog(result.getCallLog()));
			} else {
				sb.append("_");
			}
			sb.append("}");
			content = sb.toString();
		}
		return content;
	}
	private IRecordingResult deserializeResult(String content) {
		IRecordingResult result = null;
		if (content != null) {
			// This expects exactly the format written by serializeResult. Other content can throw
			// on the substring call or on values[2].
			content = content.substring(1, content.length() - 1);
			String[] values = content.split(";");
			// 第一个值表示类名
			if (values[0]
					.equals(IRecordingResult.class.getSimpleName())) {
				CallLog callLog = deserializeCallLog(values[2]);
				result = new StoredRecordingResult(this, values, callLog);
			}
		}
		return result;
	}
	
	public String toStorageString(IRecordingResult result)
	{
		return serializeResult(result);
	}
	
	public static enum EResult {
		Unknown, Missed, Waiting, WaitingFailed, LoadAlsaFailed, InitKernelFailed, CreateFileFailed, Begin, WrongARMRState, Cancel, None, Done, Cleared, NoSdcard, NoSpace
	}

	/**
	 * 录音结果提供者
	 */
	public static interface IRecordingResult {

		public EResult getResult();

		public CallLog getCallLog();

	}

	public static class RecodingResult implements IRecordingResult {
		private EResult result;
		private CallLog callLog;

		public RecodingResult() {

		}

		public RecodingResult(CallLog callLog,
				EResult result) {
			this.callLog = callLog;
			this.result = result;
		}

		@Override
		public EResult getResult() {
			return result;
		}

		public void setResult(EResult result) {
			this.result = result;
		}

		@Override
		public CallLog getCallLog() {
			return this.callLog;
		}

		public void setCallLog(CallLog callLog) {
			this.callLog = callLog;
		}
	}

	public static interface IResultCallback {
		public void onResult(
				IRecordingResult result);
	}

	/** No result yet. */
	static class EmptyRecordingResult implements IRecordingResult {
		EmptyRecordingResult(CGRecordingMonitor monitor) {
		}

		@Override
		public EResult getResult() {
			return EResult.Unknown;
		}

		@Override
		public CallLog getCallLog() {
			return null;
		}
	}

	/** The newest call log entry when the monitor starts: that call is done. */
	static class InitialRecordingResult implements IRecordingResult {
		private final CallLog callLog;

		InitialRecordingResult(CGRecordingMonitor monitor, CallLog callLog) {
			this.callLog = callLog;
		}

		@Override
		public EResult getResult() {
			return EResult.Done;
		}

		@Override
		public CallLog getCallLog() {
			return callLog;
		}
	}

	/** A result read back from the preferences: values[1] is the result's name. */
	static class StoredRecordingResult implements IRecordingResult {
		private final EResult result;
		private final CallLog callLog;

		StoredRecordingResult(CGRecordingMonitor monitor, String[] values, CallLog callLog) {
			this.result = EResult.valueOf(values[1]);
			this.callLog = callLog;
		}

		@Override
		public EResult getResult() {
			return result;
		}

		@Override
		public CallLog getCallLog() {
			return callLog;
		}
	}

	/** A call log entry read back from {CallLog,id,number,date,duration}. */
	static class StoredCallLog extends CallLog {
		StoredCallLog(CGRecordingMonitor monitor, String[] values) {
			super(Long.parseLong(values[1]), values[2], Long.parseLong(values[3]),
					Long.parseLong(values[4]));
		}
	}
}
