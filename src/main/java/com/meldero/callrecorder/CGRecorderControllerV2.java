package com.meldero.callrecorder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.meldero.callrecorder.database.CGDatabaseHelper;
import com.meldero.callrecorder.exception.CGCreatingDirException;
import com.meldero.callrecorder.exception.CGNoEnoughSpaceException;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.module.CGUploadInfo;
import com.meldero.callrecorder.service.CGNetworkListener;
import com.meldero.callrecorder.tools.CGLog;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.ui.CGRecordActionChooser;
import com.meldero.callrecorder.ui.CGRecordingFlag;
import com.meldero.callrecorder.ui.CGRecordingFlag.RecordingFlag;
import com.meldero.callrecorder.umeng.UMengUtil;
import com.garrezo.lib.service.account.AccountInfo;
import com.garrezo.lib.callrecorder.externel.CallDetector;
import com.garrezo.lib.callrecorder.externel.CallRecord;
import com.garrezo.lib.callrecorder.externel.CallSession;
import com.garrezo.lib.callrecorder.externel.MergedCallRecord;
import com.garrezo.lib.callrecorder.externel.RecordingController;
import com.garrezo.lib.callrecorder.externel.RecordingListenerAdapter;
import com.garrezo.lib.callrecorder.externel.RecordingMode;
import com.garrezo.lib.calllog.CallLog;
import com.garrezo.lib.calllog.CallLogDao;

import java.io.File;

/**
 * Drives one call's recording: it picks a strategy per contact, shows the on-screen flag, saves
 * the finished file to the database and upload queue, and keeps the network receiver disabled
 * while a call is being recorded.
 */
public class CGRecorderControllerV2
		extends
			RecordingListenerAdapter
		implements
			RecordingController {

	RecordingState recordingState;

	Context context;

	/**
	 * current flag
	 */
	CGRecordingFlag recordingFlag;
	CGRecordActionChooser actionChooser;

	CallDetector callDetector;

	public CGRecorderControllerV2(Context context) {
		this.context = context;
		
		callDetector = CallDetector.getInstance(context);
	}

	/**
	 * Returns the action code for a number, 0 to 3, as used by createStrategy. A number longer
	 * than 22 characters is rejected, and a null number is passed on to the lookup unchanged.
	 */
	private int queryRecordAction(String number, boolean incoming)
			throws InvalidNumberException {
		int action = 0;
		if (number != null) {
			if (number.length()>22)
				throw new InvalidNumberException(this);
		}
		try {
			CGUtil.isSdCardMounted();
			
			action = AppDelegate.getInstance().getContactsDataSource()
					.getActionByNumber(number);
			CGLog.getLogger("record.log").log(
					"queryActionForContact " + number + ",action" + action, true);
			// 4 表示使用默认的录音方式
			if (action == 4) {
				action = AppDelegate.getInstance()
						.getPreferences().getDefaultCallRecordAction();
			}
			CGLog.getLogger("record.log").log(
					"getDefaultCallRecordAction " + number + ",action" + action, true);
		} catch (SDCardNotFoundException e) {
			// With no SD card this falls back to action 2, the RecordOnceStrategy.
			action = 2;
			e.printStackTrace();
		}
		return action;
	}
	
	/**
	 * Returns null for any code other than 0 to 3, so callers must not get an unknown action here.
	 */
	public RecorderStrategy createStrategy(int action)
	{
		RecorderStrategy strategy=null;
		switch (action) {
		case 0:
			strategy = new RecordAlwaysStrategy(this);
			break;
		case 1:
			strategy = new RecordIncomingStrategy(this);
			break;
		case 2:
			strategy = new RecordOnceStrategy(this);
			break;
		case 3:
			strategy = new RecordOutgoingStrategy(this);
			break;
		default:
			break;
		}
		return strategy;		
	}

	@Override
	public RecordingMode prepareForRecording(CallSession call, String number,
			boolean incoming) {
		// The network receiver is switched off for the whole call. It is turned back on when the
		// call completes, fails, is canceled or is not recorded.
		setReceiverEnabled(false);
		
		if (AppDelegate.getInstance().getPreferences().isShowRecordingFlag()) {
			this.recordingFlag = new CGRecordingFlag(this.context,
					RecordingFlag.Wait);
			this.recordingFlag.show();
		}

		CGRecordingMonitor monitor = ((CGApplication) this.context
				.getApplicationContext()).getRecordingMonitor();
		RecordingMode caller = null;
		int action=4;
		try {
			CGUtil.isSdCardMounted();
			// 如果sd卡存在，确保有5M的空闲
			CGUtil.checkFreeSpace(5 * 1024 * 1024);
			monitor.setEnabled(true);
			this.recordingState = new RecordingState(this);
			// For this placeholder number the newest call-log entry is captured now, so that
			// saveRecord can later merge in the real call details.
			if ("00000000000".equals(number)) {
				// 需要记录最后一个通话的记录位置
				CallLogDao dao = new CallLogDao(
						this.context);
				this.recordingState.lastCallLog = dao
						.getLastCallLog();
				Log.d("CGRecorderControllerV2","last call log id is "+((this.recordingState.lastCallLog != null) ? this.recordingState.lastCallLog.getId() : "null"));
			}
			action = queryRecordAction(number,
					incoming);
			RecorderStrategy strategy=createStrategy(action);
			// If createStrategy returned null, this throws a NullPointerException. The catch
			// blocks do not handle it, but the finally block still runs before it propagates.
			caller = strategy.prepare(call, 
					recordingFlag, this.recordingState);
			
		} catch (SDCardNotFoundException e) {
			monitor.postResult(CGRecordingMonitor.EResult.NoSdcard);
		} catch (CGNoEnoughSpaceException e) {
			monitor.postResult(CGRecordingMonitor.EResult.NoSpace);
		} catch (InvalidNumberException e) {
			monitor.postResult(CGRecordingMonitor.EResult.None);
		} finally {
			// Any path that produced no mode, whether an error or a strategy returning null, marks
			// the flag as an error, disables the monitor and reports NoRecording.
			if (caller==null)
			{
				if (this.recordingFlag != null) {
					this.recordingFlag.setFlag(RecordingFlag.Error);
				}
				caller = RecordingMode.NoRecording;
				monitor.setEnabled(false);				
			}
		}

		reportRecordingEvent(
				action, caller);
		CGLog.getLogger("record.log").log(
				"prepare recording for "
						+ ((incoming) ? "incoming" : "outgoing") + " number "
						+ number, false);
		return caller;
	}

	/**
	 * Only an actual Recording is reported per action. Action 2 and every non-recording outcome
	 * fall through to reportOther.
	 */
	private void reportRecordingEvent(int action,
			RecordingMode caller) {
		if (caller == RecordingMode.Recording) {
			if (action == 0) {
				UMengUtil.getInstance(this.context)
						.reportRecordAlways();
			} else if (action == 1) {
				UMengUtil.getInstance(this.context)
						.reportRecordIncoming();
			} else if (action == 3) {
				UMengUtil.getInstance(this.context)
						.reportRecordOutgoing();
			} else {
				UMengUtil.getInstance(this.context)
						.reportOther();
			}
		} else {
			UMengUtil.getInstance(this.context)
					.reportOther();
		}
	}

	@Override
	public void onGameOver(CallSession call) {
		super.onGameOver(call);
		if (this.recordingFlag != null) {
			this.recordingFlag.hide();
		}
		recordingFlag = null;
		CGLog.getLogger("record.log").log("onGameOver",
				true);
	}

	@Override
	public void onFailed(CallSession call, int reason) {
		if (this.recordingFlag != null) {
			this.recordingFlag.setFlag(RecordingFlag.Error);
		}
		CGLog.getLogger("record.log").log(
				"onFailed " + reason, true);
		setReceiverEnabled(true);
	}

	@Override
	public void onBegin(CallSession call) {
		super.onBegin(call);
		if (this.recordingFlag != null) {
			this.recordingFlag.refreshIcon();
		}
		CGLog.getLogger("record.log").log("onBegin",
				true);
	}

	@Override
	public void onCompleted(CallSession call) {
		super.onCompleted(call);
		if (this.recordingFlag != null) {
			this.recordingFlag.hide();
			this.recordingFlag = null;
		}
		
		// This assumes prepareForRecording ran for this call; otherwise recordingState is null and
		// this throws.
		this.recordingState.callRecord=this.callDetector.getCallRecord(call);
		try {
			saveRecord(this.recordingState);
		} finally {
			setReceiverEnabled(true);
		}
		CGLog.getLogger("record.log").log("onCompleted",
				true);
	}

	/**
	 * Stores the finished recording. It throws RuntimeException if either database insert fails;
	 * onCompleted re-enables the network receiver either way.
	 */
	private void saveRecord(RecordingState recordingState) {
		CallRecord call = recordingState.callRecord;
		if ("00000000000".equals(call.getNumber())) {
			// 备用号码：合并通话记录中的信息
			call = new MergedCallRecord(context,call,recordingState.lastCallLog);
		}
		
		// 添加录音记录到数据库中
		CGRecordInfo record = new CGRecordInfo();
		record.setBeginTime(call.getStartTime());
		record.setEndTime(call.getEndTime());
		record.setDuration((int) call.getDuration());
		record.setNumber(call.getNumber());
		// a call record (source 1); live records are source 0
		record.setCategory(1);
		AccountInfo user = AppDelegate.getInstance().getAccount();
		if (user != null) {
			record.setFileName(user.getUserId());
		}
		if (call.isIncoming()) {
			// 来电
			record.setDirection(1);
		} else {
			// 去电
			record.setDirection(0);
		}
		record.setUploadState(0);
		record.setFileExists(1);
		record.setRecordDuration(recordingState.recordDuration);
		record.setFileSize(call.getFileSize());
		record.setSourceId(call.getFilePath());
		record.setExtension(call.getFilePath().substring(call.getFilePath().lastIndexOf('.') + 1));
		// 移动到录音目录
		try {
			String destPath = CGUtil.buildFilePath("/\u01a5\u0175\ufffd\ufffd/\u0368\ufffd\ufffd\u00bc\ufffd\ufffd/", call.getNumber());
			String audioSource = record.getSourceId();
			boolean ret = CGUtil.renameFile(audioSource, destPath);
			// If the move fails, the record keeps the temporary path and is still saved.
			if (ret)
				record.setSourceId(destPath);
			else
				Log.e("CGRecorderControllerV2",
						"can not move file " + audioSource + " to " + destPath);
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
		} catch (CGCreatingDirException e) {
			e.printStackTrace();
		}

		CGDatabaseHelper dbHelper = CGDatabaseHelper
				.getInstance(this.context);
		long id = dbHelper.addRecord(record);
		if (id >= 0) {
			Log.d("CGRecorderControllerV2","add new record with id " + id);
		} else {
			throw new RuntimeException("add new record to db error");
		}
		// 往上传表中添加记录
		if (record.getFileExists() == 1) {
			CGUploadInfo upload = new CGUploadInfo();
			// The upload row keeps the file's extension; its size is read from the record's path,
			// which may be the moved file.
			upload.setExtension(record.getExtension());
			upload.setType(0);
			upload.setRecordId(id);
			upload.setPosition(0L);
			upload.setTotalSize(new File(record.getSourceId())
					.length());
			upload.setStatus(0);
			id = dbHelper.saveUploadInfo(upload);
			Log.d("CGRecorderControllerV2","add new upload with id " + id);
		}
		// When no upload row is added, this checks the record id instead. That id is already known
		// to be at least 0, so an id of 0 throws here.
		if (id <= 0)
			throw new RuntimeException("add new upload to db error");
		AppDelegate.getInstance().sendCallRecordChanged();
		AppDelegate.getInstance().startUpload("CGRecorderControllerV2");

		// 弹出录音列表界面
		if (AppDelegate.getInstance().getPreferences().isShowRecordListAfterRecording()) {
			Intent intent = new Intent().setClassName(this.context,
					"com.meldero.callrecorder.ui.ActivityRecordList_");
			intent.putExtra("extra_source",
					1);
			intent.putExtra("extra_number",
					record.getNumber());
			intent.putExtra("extra_lock_pattern", true);
			// NEW_TASK is needed because this context may not be an Activity. SINGLE_TOP reuses
			// the list if it is already on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

	@Override
	public void onCanceled(CallSession call) {
		if (this.recordingFlag != null) {
			this.recordingFlag.hide();
			this.recordingFlag = null;
		}
		if (actionChooser != null) {
			actionChooser.dismiss();
			actionChooser = null;
		}
		CGLog.getLogger("record.log").log(
				"onCanceled",
						true);
		setReceiverEnabled(true);
	}

	@Override
	public void onNoRecording(CallSession call) {
		super.onNoRecording(call);
		if (actionChooser != null) {
			actionChooser.dismiss();
			actionChooser = null;
		}
		CGLog.getLogger("record.log").log("onNoRecording",
				true);
		setReceiverEnabled(true);
	}

	/**
	 * 设置广播接受器是否关闭，不管其是否已经启动
	 * @param enabled
	 */
	private void setReceiverEnabled(boolean enabled) {
		ComponentName item = new ComponentName(this.context.getPackageName(),CGNetworkListener.class.getName());
		this.context
				.getPackageManager()
				.setComponentEnabledSetting(
						item,
						(enabled) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
								: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
	}
	
	private void showToast(int resId)
	{
		Toast toast = Toast.makeText(this.context, this.context.getText(resId), Toast.LENGTH_LONG);
		toast.show();
	}

	/** What is known about the call being recorded. */
	static class RecordingState {
		CallRecord callRecord;
		CallLog lastCallLog;
		int recordDuration;

		RecordingState(CGRecorderControllerV2 controller) {
		}
	}

	/** Decides from the contact's record action whether a call is recorded; null means no. */
	static abstract class RecorderStrategy {
		final CGRecorderControllerV2 controller;

		RecorderStrategy(CGRecorderControllerV2 controller) {
			this.controller = controller;
		}

		abstract RecordingMode prepare(CallSession call, CGRecordingFlag flag,
				RecordingState state);
	}

	/** Action 0: every call. */
	static class RecordAlwaysStrategy extends RecorderStrategy {
		RecordAlwaysStrategy(CGRecorderControllerV2 controller) {
			super(controller);
		}

		@Override
		RecordingMode prepare(CallSession call, CGRecordingFlag flag, RecordingState state) {
			return RecordingMode.Recording;
		}
	}

	/** Action 1: incoming calls only. */
	static class RecordIncomingStrategy extends RecorderStrategy {
		RecordIncomingStrategy(CGRecorderControllerV2 controller) {
			super(controller);
		}

		@Override
		RecordingMode prepare(CallSession call, CGRecordingFlag flag, RecordingState state) {
			return call.isIncoming() ? RecordingMode.Recording : RecordingMode.NoRecording;
		}
	}

	/** Action 3: outgoing calls only. */
	static class RecordOutgoingStrategy extends RecorderStrategy {
		RecordOutgoingStrategy(CGRecorderControllerV2 controller) {
			super(controller);
		}

		@Override
		RecordingMode prepare(CallSession call, CGRecordingFlag flag, RecordingState state) {
			return call.isIncoming() ? RecordingMode.NoRecording : RecordingMode.Recording;
		}
	}

	/** Action 2: this call is recorded, and the chooser offers an action for the number. */
	static class RecordOnceStrategy extends RecorderStrategy {
		RecordOnceStrategy(CGRecorderControllerV2 controller) {
			super(controller);
		}

		@Override
		RecordingMode prepare(CallSession call, CGRecordingFlag flag, RecordingState state) {
			controller.actionChooser = new CGRecordActionChooser(controller.context, call.getNumber());
			try {
				controller.actionChooser.show();
			} catch (RuntimeException e) {
				// no overlay permission: the call is recorded without the chooser
				e.printStackTrace();
			}
			return RecordingMode.Recording;
		}
	}

	/** A number too long to be a phone number. */
	static class InvalidNumberException extends Exception {
		InvalidNumberException(CGRecorderControllerV2 controller) {
			super("invalid number");
		}
	}
}
