package com.meldero.callrecorder.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldero.callrecorder.AppDelegate;

import java.net.URLEncoder;

/**
 * The web (WAP) payment of a VIP plan: the site's payment page for the account, plan and points,
 * which hands over to the payment provider's cashier. The payment is done when the cashier shows
 * its result page.
 */
public class FragmentPayment_ extends Fragment {
	static final String CASHIER_RESULT = "http://wapcashier.alipay.com/cashier/asyn_payment_result.htm";

	private String userId;
	private String accountName;
	private int paymentYears;
	private String feeType;
	private int integral;
	private WebView webView;
	private String startUrl;
	private String currentUrl;
	private boolean started;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setPaymentYears(int paymentYears) {
		this.paymentYears = paymentYears;
	}

	public void setFeeType(String feeType, int integral) {
		this.feeType = feeType;
		this.integral = integral;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PaymentClient(this));
		if (started) {
			webView.loadUrl(startUrl);
		}
		return webView;
	}

	/** Opens the payment page; before the view exists, it opens once the view is made. */
	public void startPayment() {
		startUrl = AppDelegate.getInstance().getServerUrl() + "/wapPay?uid=" + encode(userId)
				+ "&account=" + encode(accountName) + "&feedType=" + encode(feeType)
				+ "&integral=" + integral + "&years=" + paymentYears;
		started = true;
		if (webView != null) {
			webView.loadUrl(startUrl);
		}
	}

	private static String encode(String value) {
		return value == null ? "" : URLEncoder.encode(value);
	}

	/** The payment form was sent: the page moved on from the payment page. */
	public boolean isSubmitted() {
		return currentUrl != null && !currentUrl.equals(startUrl);
	}

	public boolean isPaid() {
		return currentUrl != null && currentUrl.startsWith(CASHIER_RESULT);
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	static class PaymentClient extends WebViewClient {
		private final FragmentPayment_ fragment;

		PaymentClient(FragmentPayment_ fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			fragment.currentUrl = url;
		}
	}
}
