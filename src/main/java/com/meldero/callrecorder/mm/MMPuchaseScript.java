package com.meldero.callrecorder.mm;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Runs a monthly-plan purchase through the carrier (MM) billing and reports a completed purchase
 * through IPurchaseCallback. MMUnsubscribScript extends this class.
 */
public class MMPuchaseScript implements IMMPurchaseDelegate
{
	public interface IPurchaseCallback 
	{
		void onPurchaseSuccess();
	}

	private Activity mActivity;

	protected MMPuchaseScript()
	{
	}

	public MMPuchaseScript(Activity activity)
	{
		mActivity = activity;
	}

	/**
	 * The carrier billing needs the operator's billing SDK, which this build does not carry, so
	 * no purchase can complete: the user is told so and the callback is not called.
	 */
	public void runScript(IPurchaseCallback callback)
	{
		new AlertDialog.Builder(mActivity)
			.setMessage("话费支付暂不可用, 请选择其他支付方式.")
			.setNeutralButton("确定", null)
			.create()
			.show();
	}
}
