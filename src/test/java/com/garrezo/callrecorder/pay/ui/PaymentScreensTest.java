package com.garrezo.callrecorder.pay.ui;

import static com.garrezo.callrecorder.ui.OldScreens.awaitStarted;
import static com.garrezo.callrecorder.ui.OldScreens.login;
import static com.garrezo.callrecorder.ui.OldScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.ui.HomeGridViewActivity;
import com.garrezo.callrecorder.ui.LoginActivity;
import com.garrezo.callrecorder.ui.R;
import com.meldero.callrecorder.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Account information and buying a plan through the older screens; the stand-in never takes a payment. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

	private final RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.start();
		System.setProperty("callrecorder.server", server.getUrl());
		server.oldApi.addAccount("13800000005", "abc123", "460001234567895");
		// the monthly plan is offered on China Mobile SIMs
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		Intent home = login(new Intent(app, LoginActivity.class).putExtra("login_user_phone", "13800000005"), "abc123");
		assertEquals(HomeGridViewActivity.class.getName(), home.getComponent().getClassName());
	}

	@After
	public void tearDown() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
		server.stop();
	}

	@Test
	public void freeAccountChoosesAPlanButNothingIsPaid() throws Exception {
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		settle();
		assertEquals("普通用户（免费）", ((TextView) info.findViewById(R.id.service_type)).getText().toString());
		info.findViewById(R.id.buy_now_btn).performClick();
		Intent toPayHome = shadowOf(info).getNextStartedActivity();
		assertEquals(PayHomeActivity.class.getName(), toPayHome.getComponent().getClassName());

		PayHomeActivity payHome = Robolectric.buildActivity(PayHomeActivity.class, toPayHome).setup().get();
		settle();
		Spinner plans = (Spinner) payHome.findViewById(R.id.spinner_list);
		assertEquals(3, plans.getAdapter().getCount());
		plans.setSelection(0);
		payHome.findViewById(R.id.pay_first_next).performClick();
		Intent toOrder = awaitStarted(payHome);
		assertEquals(OrderConfirmActivity.class.getName(), toOrder.getComponent().getClassName());
		assertEquals("month", toOrder.getStringExtra("feetype"));

		// the monthly plan goes through carrier billing, which is not available: no purchase
		OrderConfirmActivity order = Robolectric.buildActivity(OrderConfirmActivity.class, toOrder).setup().get();
		order.findViewById(R.id.pay_money_btn).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(null, shadowOf(order).getNextStartedActivity());

		// a yearly plan opens the web payment page of the stand-in, which answers unpaid
		Intent yearly = new Intent(app, OrderConfirmActivity.class).putExtra("feetype", "year").putExtra("price", "90");
		order = Robolectric.buildActivity(OrderConfirmActivity.class, yearly).setup().get();
		order.findViewById(R.id.pay_money_btn).performClick();
		Intent toWeb = shadowOf(order).getNextStartedActivity();
		assertEquals(PayWebViewActivty.class.getName(), toWeb.getComponent().getClassName());
		PayWebViewActivty web = Robolectric.buildActivity(PayWebViewActivty.class, toWeb).setup().get();
		String url = shadowOf(findWebView(web)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.getUrl() + "/wappay/alipayto.php?uid="));
	}

	private static WebView findWebView(PayWebViewActivty web) {
		android.view.ViewGroup root = (android.view.ViewGroup) web.getWindow().getDecorView();
		java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<android.view.View>();
		views.add(root);
		while (!views.isEmpty()) {
			android.view.View v = views.poll();
			if (v instanceof WebView) {
				return (WebView) v;
			}
			if (v instanceof android.view.ViewGroup) {
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
					views.add(((android.view.ViewGroup) v).getChildAt(i));
				}
			}
		}
		throw new AssertionError("no web view");
	}
}
