/*
 * Holds one application-wide object, made by init, that ties the app's parts together. Its
 * constructor schedules the repeating activation alarm, starts the upload, clean and
 * solution-collector work, sets up file logging, checks the stored account's IMSI against the
 * device and subscribes to push messages. Screens then call it to open other screens by action
 * string, build accounts, log in again or out, show notifications and broadcast state changes.
 * Account and setting state lives in CGSharedPreferenceImpl, reached through getPrefs. The two
 * SQLite helpers are made once, on first use, and shared by the data-source objects that each
 * getter builds new.
 */
package com.meldero.callrecorder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.meldero.callrecorder.database.MyCommonSqliteHelper;
import com.meldero.callrecorder.database.MyDataBaseSqliteHelper;
import com.meldero.callrecorder.database.MySqliteHelper;
import com.meldero.callrecorder.http.HttpServerConfig;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.IReloginHandler;
import com.meldero.callrecorder.jpush.AnnouncementActivityMessageHandler;
import com.meldero.callrecorder.jpush.JPushMessageReceiver;
import com.meldero.callrecorder.module.impl.AnnouncementHelper;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.module.impl.CGRecordModuleImpl;
import com.meldero.callrecorder.module.impl.CGRecordUploader;
import com.meldero.callrecorder.module.impl.ContactsHelper;
import com.meldero.callrecorder.module.impl.MessageHelper;
import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.module.impl.PncVipInfo;
import com.meldero.callrecorder.module.impl.RecordHelper;
import com.meldero.callrecorder.module.impl.TrashHelper;
import com.meldero.callrecorder.module.impl.UploadRecordHelper;
import com.meldero.callrecorder.push.CGPushManager;
import com.meldero.callrecorder.service.CGService;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.PushActivity;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.PushAnnouncement;
import com.meldero.callrecorder.tools.CGRecordSolutionCollector;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.tools.CGVipInfoChecker;
import com.meldero.callrecorder.tools.CGVipInfoChecker$OnCheckVipInfoCallback;
import com.meldero.callrecorder.tools.SystemToolsProxy;
import com.meldero.callrecorder.ui.CGCustomDialog$Builder;
import com.meldero.callrecorder.ui.IMSINotMatchedException;
import com.meldero.data.access.AnnouncementDataSource;
import com.meldero.data.access.AnnouncementEntity;
import com.meldero.data.access.ContactsDataSource;
import com.meldero.data.access.MessageDataSource;
import com.meldero.data.access.RecordCounter;
import com.meldero.data.access.TaskQueue;
import com.meldero.data.access.UploadStore;
import com.garrezo.lib.api.ApiException;
import com.garrezo.lib.account.UserAccount;
import com.garrezo.lib.service.account.AccountInfo;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.callrecorder.externel.Notifier;

import java.net.URLEncoder;

/**
 * Implements the push listener and both CGAnnoucementActivityTool callbacks, so announcements and
 * activities pushed from outside the app arrive here.
 */
public class AppDelegate implements JPushMessageReceiver.OnMessageReceivedListener,
		CGAnnoucementActivityTool.OnPushActivityCallback,
		CGAnnoucementActivityTool.OnPushAnnouncementCallback {
	/**
	 * Replaced by init when a different Context is passed; getInstance returns null before the
	 * first init.
	 */
	private static AppDelegate instance;
	private Context context;
	/**
	 * Starts as Release; it picks the server base URL, the Pinocchio instance and whether channel
	 * fetches use debug mode.
	 */
	private Mode mode = Mode.Release;

	/**
	 * Made on first use in getCommonDbHelper and shared by every message data source.
	 */
	private MySqliteHelper commonDbHelper;
	/**
	 * Made on first use in getDataDbHelper and shared by the task, contact, record, upload and
	 * announcement sources.
	 */
	private MySqliteHelper dataDbHelper;

	/**
	 * Setup runs in a fixed order: alarm and background services first, then logging, then the
	 * IMSI check, then push wiring.
	 */
	private AppDelegate(Context context) {
		super();
		this.context = context;

        CGActivationApp.start(context);

		startUpload("application");
        
        startCleanService();

		startSolutionCollector();

		logging.file.core.LogConfig.setLevel(0);
		logging.file.core.LogConfig.setLogFile("mnt/sdcard/pnc.log", true );

		try {
			checkImsi();
		} catch (IMSINotMatchedException e) {
			e.printStackTrace();

			// showLoginNotification reads the username and password from the stored account, so it
			// has to run before logout clears that account.
			showLoginNotification();
			logout();
			getPrefs().setImsiMatchState(true);
		}

		JPushMessageReceiver.getInstance().setListener( this );

		JPushMessageReceiver.getInstance().addHandler(
				new AnnouncementActivityMessageHandler(this.context, "type"));
		// Pushes go to the application until a screen takes them (ActivityPages/ActivityBase).
		CGAnnoucementActivityTool.getInstance().setAnnouncementCallback(this);
		CGAnnoucementActivityTool.getInstance().addActivityCallback(0, this);
	}

    /**
     * A stored -1 means no trial end and gives false; otherwise the result is true once now has
     * reached the stored end, e.g. end 1000 and now 1500 gives true, now 900 gives false.
     * showVipDialog uses this to show the trial-ended dialog.
     */
    private boolean isTryVipValid() {
		long time = getPrefs().getTryVipEnd();
		
		long currentTime = System.currentTimeMillis();
		
		if (time == -1) {
			return false;
		}
		
		return currentTime - time >= 0;
	}

	/**
	 * Builds the instance on the first call or when a different Context is passed; another call
	 * with the same Context keeps the existing one, so the constructor's side effects run once per
	 * Context.
	 */
	public static void init(Context context) {
		// one per application (a test's new application gets a new one)
		if (instance == null || instance.context != context) {
			instance = new AppDelegate(context);
		}
	}

	public static AppDelegate getInstance() {
		return instance;
	}

	/**
	 * The web-page openers below append their paths to this base URL.
	 */
	public String getServerUrl() {
		return HttpServerConfig.getBaseUrl(mode);
	}

	/**
	 * -1 is the no-trial marker that isTryVipValid checks for.
	 */
	public void clearTryVip() {
		getPrefs().setTryVipEnd(-1);
	}

	/**
	 * Throws only when an account is stored, it carries an IMSI, and that IMSI differs from the
	 * device's. With no account, or a null stored IMSI, the check passes. TextUtils.equals treats
	 * a null device IMSI as unequal to a non-null stored one.
	 */
	public void checkImsi() throws IMSINotMatchedException {
		PncAccountInfo userInfo = getAccount();
		if (userInfo != null) {
			if (userInfo.getImsi() != null) {
				if (!TextUtils.equals(userInfo.getImsi(),
					SystemToolsProxy.getImsi(context))) {
					throw new IMSINotMatchedException();
				}
			}
		}
	}

	/**
	 * The fragment host is expected to read the class name and title extras, so the class must be
	 * loadable by its name.
	 */
	public Intent buildFragmentIntent(Class<?> clazz, String title) {
		Intent intent = new Intent("com.meldero.action.VIEW_FRAGMENT");
		intent.putExtra("extra_fragment_class", clazz.getName());
		intent.putExtra("extra_title", title);
		return intent;
	}

	public Mode getMode() {
		return mode;
	}

	/**
	 * Adds device facts (IMSI, channel, model, device id, OS and app version) to the credentials
	 * and the action; relogin passes "relogin".
	 */
	public UserAccount buildAccount(String username, String password, String action) {
		UserAccount acc = new UserAccount();
		acc.setUsername(username);
		acc.setPassword(password);
		acc.setImsi(SystemToolsProxy.getImsi(context));
		acc.setChannel(SystemToolsProxy.getChannel(context));
		acc.setDeviceModel(SystemToolsProxy.getDeviceModel());
		acc.setDeviceId(SystemToolsProxy.getDeviceId(context));
		acc.setOsVersion(SystemToolsProxy.getOsVersion());
		acc.setAppVersion(CGUtil.getVersionName(context));
		acc.setAction(action);
		return acc;
	}

	/**
	 * Stores seconds plus six days in milliseconds (6 * 24 * 3600 * 1000 = 518,400,000) as the
	 * trial end, which isTryVipValid compares with System.currentTimeMillis.
	 */
	public void extendTryVip(long seconds) {
		CGSharedPreferenceImpl prefs = getPrefs();
		
		if (CGUtil.isDebugBuild(context)) {
		}
		prefs.setTryVipEnd(seconds + 6 * 24 * 3600 * 1000);
	}

	/**
	 * The push-down animations replace the default transition and have to follow startActivity to
	 * take effect.
	 */
	public void openDialPad(Activity parent) {
		startAction(parent, "com.meldero.action.MELDERO_DIAL_PAD");
		parent.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	public void openAccountDetail(Activity parent, int requestCode) {
		parent.startActivityForResult(
				new Intent("com.meldero.action.VIEW_ACCOUNT_DETAIL"), requestCode);
	}
	
	/**
	 * Throws ActivityNotFoundException for a null intent or when no activity matches under
	 * MATCH_DEFAULT_ONLY, so the caller can react before startActivity would fail.
	 */
	public void startIntentChecked(Activity parent, Intent intent) {
		if (intent == null) {
			throw new ActivityNotFoundException();
		}

		PackageManager pm = parent.getPackageManager();
		if ((pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) == null) {
			throw new ActivityNotFoundException();
		}
		parent.startActivity(intent);
	}
	
	public void openFragment(Activity parent, Class<?> clazz, String title) {
		parent.startActivity( buildFragmentIntent(clazz, title) );
	}

	public void openFragmentForResult(Activity parent, Class<?> clazz, String title,
			int requestCode) {
		parent.startActivityForResult(buildFragmentIntent(clazz, title), requestCode);
	}

	public void startAction(Activity parent, String action) {
		parent.startActivity(new Intent(action));
	}

	public void openWebUrl(Activity parent, String url, String title) {
		openWebUrl(parent, url, title, -1);
	}

	public void openWebUrl(Activity parent, String url, String title, int requestCode) {
		openWebUrl(parent, url, title, requestCode, false);
	}

	/**
	 * A requestCode of -1 starts the web screen normally. Any other value starts it for a result
	 * and adds extra_need_web_result. The login extra is added only when it is true, so otherwise
	 * it is absent.
	 */
	public void openWebUrl(Activity parent, String url, String title, int requestCode,
			boolean needLogin) {
		Intent intent = new Intent("com.meldero.action.VIEW_WEB_URL");
		intent.putExtra("extra_url", url);
		intent.putExtra("extra_title", title);
		if (needLogin)
			intent.putExtra("extra_need_login", needLogin);
		if (requestCode == -1) {
			parent.startActivity(intent);
		} else {
			intent.putExtra("extra_need_web_result", true);
			parent.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Stores the pushed announcement as unread, stamped with the current time rather than any time
	 * carried in the push.
	 */
	public void saveAnnouncement( PushAnnouncement pushAnnouncement ) {
		AnnouncementDataSource helper = getInstance().getAnnouncementHelper();
		AnnouncementEntity entity = new AnnouncementEntity();
		entity.setId( pushAnnouncement.getId() );
		entity.setType( pushAnnouncement.getType() );
		entity.setTitle( pushAnnouncement.getTitle() );
		entity.setContent( pushAnnouncement.getContent() );
		entity.setTime( System.currentTimeMillis() );
		entity.setRead( false );

		helper.insert(entity);
	}

	@Override
	public void onPushAnnouncement(PushAnnouncement pushAnnouncement, boolean isInnerBuild) {
		if (isInnerBuild == false) {	// if not from local build
			saveAnnouncement( pushAnnouncement );

			// Set by class name, so the ActivityMessageCenter_ class must exist under exactly that
			// name.
			Intent intent = new Intent().setClassName(context, "com.meldero.callrecorder.ui.ActivityMessageCenter_");

			CGNotificationCenter notifier =
				(CGNotificationCenter) CGNotificationCenter.getInstance(context);
			notifier.showNotification(nn_announce_id, pushAnnouncement.getContent(),
					pushAnnouncement.getTitle(), intent, true, true );
		}
	}

	public void startUpload(String who) {
		startUpload(who, false);
	}

	/**
	 * once goes into extra_manual; who names the caller, e.g. "application" from the constructor.
	 */
	public void startUpload(String who, boolean once) {
		Intent intent = new Intent("com.meldero.action.START_UPLOADING");
		intent.setPackage(context.getPackageName());	// services take explicit intents only
		intent.putExtra("extra_who", who);
		intent.putExtra("extra_manual", once);
		context.startService(intent);
	}

	/**
	 * When enabled, posts a persistent notification under nn_id that relaunches the launcher
	 * activity; when disabled, cancels that same id. The package must have a launcher activity for
	 * getComponent to be reached.
	 */
	public void setNotificationEnabled(boolean enabled) {
		Notifier notifier =
			CGNotificationCenter.getInstance(context);
		if (enabled) {
			String pkg = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			ComponentName cn = pm.getLaunchIntentForPackage(pkg).getComponent();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(cn);
			// NEW_TASK with RESET_TASK_IF_NEEDED, together with MAIN/LAUNCHER, makes a tap behave
			// like tapping the launcher icon.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// autoCancel false makes this notification non-clearable and ongoing.
			notifier.showNotification(
				nn_id,
				context.getString(R.string.noti_title_long_standby),
				context.getString(R.string.noti_content_long_standby),
				intent,
				false);
		} else {
			notifier.cancel(nn_id);
		}
	}

	@Override
	public boolean shouldHandle() {
		return true;
	}

	@Override
	public boolean onPushActivity(PushActivity pushActivity, boolean isInnerBuild) {
		if (isInnerBuild == false) {
			Intent intent = new Intent("com.meldero.action.VIEW_WEB_URL");
			intent.putExtra("extra_url", pushActivity.getUrl());
			intent.putExtra("extra_title", context.getString(R.string.title_fragment_activity_list));
			intent.putExtra("extra_need_login", true);

			CGNotificationCenter notifier =
				(CGNotificationCenter) CGNotificationCenter.getInstance(context);

			notifier.showNotification(an_pref_id, context.getString(R.string.noti_tickerText2),
					context.getString(R.string.noti_content_long_standby),
					intent, true, true);
		}

		return false;
	}

	/**
	 * The stored username goes URL-encoded into the mobile parameter. 65534 is a request code
	 * other than -1, so the page is started for a result. Needs a stored account.
	 */
	public void openTesting(Activity act) {
		String url = getAccount().getUsername();
		openWebUrl(act, getServerUrl() + "/testing?mobile="+ URLEncoder.encode(url),
				context.getString(R.string.msg_testing_prompt),
				65534);
	}

	/**
	 * The int is passed on unchanged as extra_source.
	 */
	public void openSafe(Activity act, int imsiNoMatched) {
		Intent intent = new Intent("com.meldero.action.VIEW_SAFE");
		intent.putExtra("extra_source", imsiNoMatched);
		act.startActivity(intent);
	}

	/**
	 * Uses the Context argument, not the delegate's, both to read the message text and to start
	 * the chooser.
	 */
	public void sendSms(Context context) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", context.getString(R.string.prompt_content_back_up_failed));

		context.startActivity( Intent.createChooser(intent, context.getString(R.string.choose_phone)) );
	}

	/**
	 * Fetches the channel's solution from the server, in debug mode when mode is Debug. If one
	 * comes back, it is saved through the collector before being returned; a null result is
	 * returned without saving.
	 */
	public com.garrezo.lib.callrecorder.SolutionConfig loadChannel(Context context) throws ApiException {
		SolutionConfig record = CGService.fetchChannel(context, mode == Mode.Debug);
		if (record != null) {
			CGRecordSolutionCollector collector = new CGRecordSolutionCollector(this.context);
			collector.saveSolution(record, CGUtil.isDebugBuild(this.context));
		}
		return record;
	}


	public void openGoldRules(Activity activity) {
		openWebUrl(activity, getServerUrl() + "/gold-rules",
				context.getString(R.string.label_gold_rule));
	}

	public void startCleanService() {
		Intent intent = new Intent("com.garrezo.action.START_CLEAN");
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	/**
	 * Adds the uid query only when an account is stored, e.g. uid 42 gives /act/list?uid=42 and no
	 * account gives /act/list.
	 */
	public void openActivityList(Activity activity) {
		PncAccountInfo userInfo = getAccount();

		String extra = null;
		if (userInfo != null) {
			extra = "?uid="+ userInfo.getUid();
		}

		openWebUrl(activity, getServerUrl() + "/act/list"+ (extra == null ? "" : extra),
				context.getString(R.string.title_fragment_activity_list)
		);
	}

	public void sendCallRecordChanged() {
		final String action = "com.meldero.action.CALL_RECORD_CHANGED";
		context.sendBroadcast(new Intent(action));
	}
	
	/**
	 * The version name is appended unencoded as the ver parameter.
	 */
	public void openVersion(Activity activity) {
		String vername = CGUtil.getVersionName(context);
		openWebUrl(activity, getServerUrl() + "/version?ver="+ vername,
				context.getString(R.string.title_fragment_version));
	}
	
	public void sendLiveRecordChanged() {
		final String action = "com.meldero.action.LIVE_RECORD_CHANGED";
		context.sendBroadcast(new Intent(action));
	}
	
	/**
	 * Shows the dialog only for a stored account whose trial end has passed, and clears the trial
	 * end before showing it, so it appears once. The positive button only closes; the negative
	 * opens the gold-rules page.
	 */
	public void showVipDialog(Activity activity) {
		boolean sign = AppDelegate.getInstance().getAccount() != null;
		boolean vipValid = AppDelegate.getInstance().isTryVipValid();
		if (sign == false || vipValid == false) {
			return;
		}

		clearTryVip();
		new CGCustomDialog$Builder(activity)
			.setMessage(R.string.msg_vip_end)
			.setPositiveButton(android.R.string.cancel, null)
			.setNegativeButton(R.string.btn_gold_rule,
					new TryVipClickListener(this, activity))
			.create()
			.show();
	}

	/** The standby notification follows the call-notify switch at once. */
	public void setCallNotifyEnabled(boolean enabled) {
		getPrefs().setNotifyLongtime(enabled);
		updateNotification();
	}

	/**
	 * The standby notification shows only when auto-boot and long-time notify are both on; either
	 * one off cancels it.
	 */
	public void updateNotification() {
		CGSharedPreferenceImpl prefs = getPrefs();
		setNotificationEnabled(
			prefs.isShouldAutoBoot() && prefs.isNotifyLongtime());

	}

	/**
	 * The LOGIN intent carries the stored username and password, so a tap logs in again and goes
	 * on to the main page; a stored account is required.
	 */
	public void showLoginNotification() {
		Intent intent = new Intent("com.meldero.action.LOGIN");
		intent.setPackage(context.getPackageName());
		PncAccountInfo userInfo = getAccount();
		intent.putExtra("extra_username", userInfo.getUsername());
		intent.putExtra("extra_password", userInfo.getPassword());
		intent.putExtra("extra_login_with_extra", true);
		intent.putExtra("extra_forward_mainpage", true);
		CGNotificationCenter notifier =
			(CGNotificationCenter) CGNotificationCenter.getInstance(context);
		notifier.showNotification(
			nn_session_expired_id,
			context.getString(R.string.noti_title_long_standby_session_expired),
			context.getString(R.string.noti_content_long_standby_session_expired),
			intent
			);
	}
	
	/**
	 * Turns push off in preferences first, then lets a new CGPushManager schedule push again.
	 */
	public void resetPush() {
		CGSharedPreferenceImpl prefs = getPrefs();
		prefs.setPushEnabled(10101010, false);

		CGPushManager pushManager = new CGPushManager(context);
		pushManager.schedulePush();
	}

	/**
	 * Logs in again with the stored credentials and returns the session id read back from the
	 * stored account. It returns null when no account is stored or login throws. Error codes
	 * 20002, 20003 and 20006 also wipe the stored account; other codes keep it.
	 */
	public String relogin() {
		PncAccountInfo userInfo = getAccount();
		if (userInfo != null) {
			UserAccount account = buildAccount(userInfo.getUsername(), userInfo.getPassword(),
					"relogin");
			try {
				getPinocchio().login(account);
				getPrefs().getString(getPinocchio().getSessionKey());
				return getAccount().getSessionId();
			} catch (ApiException e) {
				e.printStackTrace();
				switch (e.getCode()) {
				case 20002:
				case 20003:
				case 20006:
					getPrefs().clearAccountInfo();
					break;
				default:
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Runs relogin on a new thread and discards its result; nothing waits for it.
	 */
	public void refreshSession() {
		Thread thread = new SessionRefreshThread(this);
		thread.start();
	}

	/**
	 * Clears the session, then the stored account, and only then sends both logout broadcasts, so
	 * receivers already see no account.
	 */
	public void logout() {
		getPinocchio().clearSession();

		getPrefs().clearAccountInfo();

		context.sendBroadcast(new Intent("com.meldero.action.LOGOUT"));
		context.sendBroadcast(new Intent("com.meldero.action.USER_LOGOUT"));
	}


	/**
	 * Each call builds a new module tied to a new relogin handler.
	 */
	public CGRecordModuleImpl getRecordModule() {
		return new CGRecordModuleImpl(mode, getReloginHandler());
	}

	public IReloginHandler getReloginHandler() {
		return new ReloginHandler(this);
	}

	public CGRecordUploader getRecordUploader() {
		return new CGRecordUploader(getAccount(), mode);
	}

	public PncAccountInfo getAccount() {
		return getPrefs().getAccountInfo();
	}

	/**
	 * synchronized so that threads asking at the same time share one helper instead of each making
	 * its own.
	 */
	private synchronized MySqliteHelper getCommonDbHelper() {
		if (commonDbHelper == null)
			commonDbHelper = new MyCommonSqliteHelper( context );

		return commonDbHelper;
	}

	public MessageDataSource getMessageHelper() {
		return new MessageHelper( getCommonDbHelper() );
	}

	private synchronized MySqliteHelper getDataDbHelper() {
		if (dataDbHelper == null) {
			dataDbHelper = new MyDataBaseSqliteHelper( context );
		}

		return dataDbHelper;
	}

	public TaskQueue getTaskQueue() {
		return new TrashHelper( getDataDbHelper() );
	}

	public ContactsDataSource getContactsDataSource() {
		return new ContactsHelper( getDataDbHelper() );
	}

	public RecordCounter getRecordCounter() {
		return new RecordHelper( getDataDbHelper(), getUploadStore() );
	}

	public UploadStore getUploadStore() {
		return new UploadRecordHelper( getDataDbHelper() );
	}

	public AnnouncementDataSource getAnnouncementHelper() {
		return new AnnouncementHelper( getDataDbHelper() );
	}


	/**
	 * Every preference accessor below goes through this singleton lookup.
	 */
	public CGSharedPreferenceImpl getPrefs() {
		return CGSharedPreferenceImpl.getInstance(context);
	}

	public CGSharedPreferenceImpl getPreferences() {
		return getPrefs();
	}

	public AppSettings getSettings() {
		return new AppSettings(context);
	}

	/** After a purchase the VIP state is fetched again, which saves it and broadcasts the change. */
	public void handleVipUpgrade(Activity activity, int requestCode) {
		CGVipInfoChecker.create(activity, new CGVipInfoChecker$OnCheckVipInfoCallback() {
			public void onVipInfoChecked(PncVipInfo info) {
			}
		}).check();
	}

	public CGSharedPreferenceImpl getSharedPreference() {
		return getPrefs();
	}

	public PncAccountInfo getAccountInfo() {
		return getAccount();
	}

	public AccountInfo getUserAccount() {
		return getAccount();
	}

	/**
	 * One instance per mode; the alias getters below all return it.
	 */
	public CGPinocchioAMImpl getPinocchio() {
		return CGPinocchioAMImpl.getInstance(mode);
	}

	public CGPinocchioAMImpl getPinocchioAM() {
		return getPinocchio();
	}

	public CGPinocchioAMImpl getAccountManager() {
		return getPinocchio();
	}

	public CGPinocchioAMImpl getCloudApi() {
		return getPinocchio();
	}

	public void showFragment(Activity parent, Class<?> clazz, String title) {
		openFragment(parent, clazz, title);
	}

	public void showFragment(Activity parent, Class<?> clazz, String title, int requestCode) {
		openFragmentForResult(parent, clazz, title, requestCode);
	}

	/**
	 * The server's recording solution for this device, for the automatic detection screen.
	 */
	public SolutionConfig fetchSolutionConfig(Context context) throws ApiException {
		// Unlike loadChannel, this does not save the fetched solution.
		return CGService.fetchChannel(context, mode == Mode.Debug);
	}

	public void startSolutionCollector() {
		// uploadIfDue decides whether an upload is due; the constructor calls this on every start.
		CGRecordSolutionCollector.uploadIfDue(context, mode == Mode.Debug);
	}

	/** Opens the recharge by hotline (ActivityRechargeHotLine_). */
	public void startRecharge(Activity parent) {
		parent.startActivity(new Intent().setClassName(parent,
				"com.meldero.callrecorder.ui.ActivityRechargeHotLine_"));
	}

	/** A payment ended whose result the app could not see: the open screens re-read the account. */
	public void onPayWithoutResult() {
		sendPaySuccess();
	}

	public void sendPaySuccess() {
		final String action = "com.meldero.action.PAY_SUCCESS";
		context.sendBroadcast(new Intent(action));
	}

	/**
	 * Each kind of notification reuses its id, so a new post replaces the earlier one of the same
	 * kind; nn_id is the standby notification.
	 */
	private static final int nn_id = 8888;
	private static final int nn_session_expired_id = 10003;
	private static final int an_pref_id = 10002;
	private static final int nn_announce_id = 10001;

	/**
	 * Lets refreshSession run relogin off the calling thread.
	 */
	static class SessionRefreshThread extends Thread {
		private final AppDelegate delegate;

		SessionRefreshThread(AppDelegate delegate) {
			this.delegate = delegate;
		}

		@Override
		public void run() {
			delegate.relogin();
		}
	}

	/**
	 * The relogin hook given to record modules. getSessionId runs a full login on the caller's
	 * thread and may return null.
	 */
	static class ReloginHandler implements IReloginHandler {
		private final AppDelegate delegate;

		ReloginHandler(AppDelegate delegate) {
			this.delegate = delegate;
		}

		@Override
		public String getSessionId() {
			return delegate.relogin();
		}
	}

	/** The "gold rules" button of the trial-ended dialog. */
	static class TryVipClickListener implements DialogInterface.OnClickListener {
		private final AppDelegate delegate;
		private final Activity activity;

		TryVipClickListener(AppDelegate delegate, Activity activity) {
			this.delegate = delegate;
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			delegate.openGoldRules(activity);
		}
	}
}
