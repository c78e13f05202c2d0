package com.garrezo.callrecorder.net;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.register.util.JsonParser;
import com.garrezo.callrecorder.register.util.WebClient;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.vo.BaseRecorder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 登录客户端: 先认证(hello)取得enkey和服务器时间, 再登录取得sessionid和uid.
 * 每次start()发出当前命令的请求, 结果交给IHttpClientListener.
 */
public class HttpClient {
	/** 认证 */
	public static final int CMD_HELLO = 1;
	/** 登录 */
	public static final int CMD_LOGIN = 2;

	public static final String ACTION_STATU_CUE = "com.garrezo.action.STATU_CUE";

	private static HttpClient instance;

	private Context mContext;
	private int mCmdType;
	private String mUser;
	private String mPwd;
	private IHttpClientListener mListener;
	/** 认证和登录共用的结果 */
	private HttpResult mHttpResult = new HttpResult();

	private HttpClient(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized HttpClient getInstance(Context context) {
		if (instance == null) {
			instance = new HttpClient(context);
		}
		return instance;
	}

	public void setCmdType(int cmdType) {
		mCmdType = cmdType;
	}

	public void setArgHello(String user, String pwd) {
		mUser = user;
		mPwd = pwd;
	}

	public void setHttpClinetListener(IHttpClientListener listener) {
		mListener = listener;
	}

	public void start() {
		final int cmd = mCmdType;
		final IHttpClientListener listener = mListener;
		// WebClient请求在自己的线程中执行, 结果回到主线程
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				boolean ok = false;
				if (msg.what == 1) {
					ok = parse(cmd, (String) msg.obj);
				} else {
					mHttpResult.setResult("");
				}
				if (listener != null) {
					listener.OnHttpDataLoaderResult(cmd, ok, mHttpResult);
				}
			}
		};
		WebClient.getInstance().doRequest(getParams(cmd), handler);
	}

	private String getParams(int cmd) {
		if (cmd == CMD_HELLO) {
			return "act=hello&user=" + mUser;
		}
		String sign = md5(mHttpResult.getPwdmd5() + mHttpResult.getEnKey() + mHttpResult.getTimeStamp());
		return "act=login&user=" + mUser + "&sign=" + sign;
	}

	private boolean parse(int cmd, String json) {
		String result = JsonParser.getMsgFromJsonString(json, "result");
		mHttpResult.setResult(result);
		if (!"success".equals(result)) {
			return false;
		}
		if (cmd == CMD_HELLO) {
			mHttpResult.setEnKey(JsonParser.getMsgFromJsonString(json, "enkey"));
			String timeStamp = JsonParser.getMsgFromJsonString(json, "timestamp");
			mHttpResult.setTimeStamp(timeStamp);
			try {
				mHttpResult.setTimeDiff(Long.parseLong(timeStamp) - System.currentTimeMillis() / 1000);
			} catch (NumberFormatException e) {
				mHttpResult.setTimeDiff(0);
			}
			mHttpResult.setIP(JsonParser.getMsgFromJsonString(json, "ip"));
			mHttpResult.setPwdmd5(md5(mPwd));
		} else {
			mHttpResult.setSessionId(JsonParser.getMsgFromJsonString(json, "sessionid"));
			mHttpResult.setUid(JsonParser.getMsgFromJsonString(json, "uid"));
			mHttpResult.setRecorderModel(JsonParser.getMsgFromJsonString(json, "recordermodel"));
		}
		return true;
	}

	/**
	 * 把结果写入配置文件, 与RecorderApplication.getHttpResult()对应
	 */
	public void writeHttpInfo(Context context, HttpResult httpResult) {
		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_FILENAME, Context.MODE_PRIVATE);
		sp.edit().putString(Constants.HTTP_SECCESSID, httpResult.getSessionId())
				.putString(Constants.HTTP_ENKEY, httpResult.getEnKey())
				.putString(Constants.HTTP_PWDMD5, httpResult.getPwdmd5())
				.putString(Constants.HTTP_UID, httpResult.getUid())
				.putString(Constants.HTTP_TIME_STAMP, httpResult.getTimeStamp())
				.putLong(Constants.HTTP_TIMEDIFF, httpResult.getTimeDiff())
				.putString(Constants.HTTP_IP, httpResult.getIP())
				.commit();
	}

	/**
	 * 发送状态提示广播, 由StatuCueReceiver接收.
	 * @param stat 0 上传成功, 1 上传失败, 2 录音初始化成功, 3 录音初始化失败
	 */
	public static void sendStatuCueBroadcast(Context context, int stat) {
		Intent intent = new Intent(ACTION_STATU_CUE);
		intent.putExtra("stat", stat);
		// 只发给本应用, 清单中声明的StatuCueReceiver才能收到
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * 上传录音文件(在调用者的线程中执行), 成功时记下服务器返回的fid并标记已上传,
	 * 并发送状态提示广播(0 上传成功, 1 上传失败)
	 * @return 是否上传成功
	 */
	public boolean uploadRecorder(Context context, BaseRecorder recorder) {
		HttpResult httpResult = ((RecorderApplication) context.getApplicationContext()).getHttpResult();
		String url = WebClient.local(WebClient.BASE_URL) + "act=upload&sessionid=" + httpResult.getSessionId()
				+ "&uid=" + httpResult.getUid() + "&type=" + recorder.getRecorderType()
				+ "&begin=" + recorder.getRecorderBegin() + "&end=" + recorder.getRecorderEnd();
		String fid = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream os = conn.getOutputStream();
			InputStream in = new FileInputStream(recorder.getFilePath());
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			in.close();
			os.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((len = is.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
				is.close();
				String json = bos.toString("UTF-8");
				if ("success".equals(JsonParser.getMsgFromJsonString(json, "result"))) {
					fid = JsonParser.getMsgFromJsonString(json, "fid");
				}
			}
		} catch (Exception e) {
			fid = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (fid != null) {
			recorder.setRecorderFid(fid);
			recorder.setUploadSuccess(1);
			DBMethodUtil db = ((RecorderApplication) context.getApplicationContext()).getDBMethodUtil();
			ContentValues cv = new ContentValues();
			cv.put("_id", recorder.getID());
			cv.put("recorder_fid", fid);
			cv.put("upload_success", 1);
			db.updateCallRecorders(cv);
		}
		sendStatuCueBroadcast(context, fid != null ? 0 : 1);
		return fid != null;
	}

	private static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(String.valueOf(str).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
