package com.garrezo.callrecorder.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 新浪微博分享: 通过已安装的微博客户端发送文字.
 * 已安装客户端即视为已授权; 结果通过IShareActionCallback返回, 错误码见 assets/sina_errorcode.map.
 */
public class SINAWeibo extends BasePlatform {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	/** 没有安装微博客户端 */
	public static final int ERROR_NO_CLIENT = 1;

	private static SINAWeibo instance;
	private Context mContext;

	private SINAWeibo(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized SINAWeibo getInstance(Context context) {
		if (instance == null) {
			instance = new SINAWeibo(context);
		}
		return instance;
	}

	private boolean isClientInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void tryAuthorize(Context context) {
		tryAuthorize(context, mCallback);
	}

	@Override
	public void tryAuthorize(Context context, IAuthorizeCallback callBack) {
		setCallback(callBack);
		boolean ok = isClientInstalled(context);
		setAuthorized(ok);
		if (ok && callBack != null) {
			callBack.onAuthorizeSuccess();
		}
		if (mActionCallback != null) {
			mActionCallback.onShareActionCallback(new CallbackResult(IShareActionCallback.ACTION_AUTHORIZE,
					ok ? IShareActionCallback.RESULT_OK : ERROR_NO_CLIENT, null));
		}
	}

	@Override
	public int shareTextContent(Context context, String content) {
		int result = IShareActionCallback.RESULT_OK;
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.setPackage(WEIBO_PACKAGE);
		it.putExtra(Intent.EXTRA_TEXT, content);
		if (!(context instanceof android.app.Activity)) {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(it);
		} catch (ActivityNotFoundException e) {
			result = ERROR_NO_CLIENT;
		}
		if (mActionCallback != null) {
			mActionCallback.onShareActionCallback(new CallbackResult(IShareActionCallback.ACTION_SHARE_TEXT, result, null));
		}
		return result;
	}
}
