package com.garrezo.callrecorder.ui;

import static com.garrezo.callrecorder.ui.OldScreens.awaitStarted;
import static com.garrezo.callrecorder.ui.OldScreens.login;
import static com.garrezo.callrecorder.ui.OldScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.register.ui.RegisterActivity;
import com.meldero.callrecorder.stub.StandInServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.time.Duration;

/** Registration, activation, login and password reset of the older screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private static final String IMSI = "460001234567890";
	private final RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.start();
		System.setProperty("callrecorder.server", server.getUrl());
		MobclickAgent.setConfigParams("sendToNum", "10690000");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
		// a phone with an SMS subscription (Robolectric has no SMS service to ask for the default one)
		Field subId = SmsManager.class.getDeclaredField("mSubId");
		subId.setAccessible(true);
		subId.setInt(SmsManager.getDefault(), 1);
	}

	@After
	public void tearDown() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
		server.stop();
	}

	static void confirmLatestDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The registration SMS the screen sent reaches the server from mobile, and is reported delivered. */
	private void deliverSms(String mobile) throws Exception {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10690000", sms.getDestinationAddress());
		server.oldApi.receiveSms(mobile, sms.getText());
		sms.getDeliveryIntent().send();
	}

	@Test
	public void registerThenLogin() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		text(register, R.id.register_pwd_edit, "abc123");
		text(register, R.id.register_pwd_re_edit, "abc123");
		text(register, R.id.register_mail_edit, "me@mail.example");
		((CheckBox) register.findViewById(R.id.check_register)).setChecked(true);
		register.findViewById(R.id.register_btn).performClick();
		confirmLatestDialog();
		deliverSms("13800000001");
		Intent toLogin = awaitStarted(register);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("13800000001", toLogin.getStringExtra("login_user_phone"));

		Intent home = login(toLogin, "abc123");
		assertEquals(HomeGridViewActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("is_login", false));
		assertFalse(app.getHttpResult().getSessionId().isEmpty());
		assertFalse(app.getHttpResult().getUid().isEmpty());
		// the box that saves the password was left unticked
		assertEquals("", app.getSharedPreferences("callrecorder", 0).getString("pswd", null));
	}

	@Test
	public void unboundAccountIsActivatedThenLogsIn() throws Exception {
		server.oldApi.addAccount("13800000002", "abc123", null);
		Intent start = new Intent(app, LoginActivity.class).putExtra("login_user_phone", "13800000002");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
		text(login, R.id.lv_login_password, "abc123");
		login.findViewById(R.id.lv_login_login).performClick();
		for (int i = 0; i < 200 && (ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
		confirmLatestDialog();
		Intent toActivate = shadowOf(login).getNextStartedActivity();
		assertEquals(ActivatePhoneActivity.class.getName(), toActivate.getComponent().getClassName());

		ActivatePhoneActivity activate = Robolectric.buildActivity(ActivatePhoneActivity.class, toActivate).setup().get();
		text(activate, R.id.activate_pwd, "abc123");
		activate.findViewById(R.id.activate_to_btn).performClick();
		confirmLatestDialog();
		deliverSms("13800000002");
		Intent toLogin = awaitStarted(activate);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(HomeGridViewActivity.class.getName(), login(toLogin, "abc123").getComponent().getClassName());
	}

	@Test
	public void passwordResetWithTheSmsCode() throws Exception {
		server.oldApi.addAccount("13800000003", "abc123", IMSI);
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
		text(reset, R.id.reset_phone, "13800000003");
		reset.findViewById(R.id.reset_to_send).performClick();
		String code = null;
		for (int i = 0; i < 200 && code == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			code = server.oldApi.getSmsCode("13800000003");
			Thread.sleep(25);
		}
		assertNotNull(code);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		text(reset, R.id.reset_code, code);
		text(reset, R.id.reset_pwd, "xyz789");
		text(reset, R.id.reset_pwd_re, "xyz789");
		reset.findViewById(R.id.reset_to_btn).performClick();
		assertEquals(HomeGridViewActivity.class.getName(), awaitStarted(reset).getComponent().getClassName());
	}
}
