package com.meldero.callrecorder.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.SubmitSystemInfomationRequest;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.store.SolutionStore;

import org.json.JSONObject;

/**
 * Reports to the server which recording solution is in use on this device: each collected
 * solution waits in the preferences until it is sent, at most once a day unless forced.
 */
public class CGRecordSolutionCollector {
	private static final String TAG = "CGRecordSolutionCollector";
	private static final String PREFS = "solution_collector";
	private static final long UPLOAD_INTERVAL = 24 * 3600 * 1000L;

	private final Context context;

	public CGRecordSolutionCollector(Context context) {
		this.context = context.getApplicationContext();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the solution to report.
	 *
	 * @param force send it now, without waiting for the next daily report
	 */
	public void collect(SolutionConfig config, boolean force) {
		prefs(context).edit()
				.putBoolean("pending", true)
				.putInt("mode", config.getMode())
				.putInt("channel", config.getChannelId())
				.putBoolean("enabled", config.isEnabled())
				.putBoolean("auto", config.isAutoMode())
				.putInt("version", config.getVersion())
				.putInt("model_version", config.getModelVersion())
				.putInt("minor_version", config.getMinorVersion())
				.putInt("blacklist_version", config.getBlacklistVersion())
				.commit();
		if (force) {
			prefs(context).edit().putLong("last_upload", 0).commit();
			uploadIfDue(context, CGUtil.isDebugBuild(context));
		}
	}

	/**
	 * Takes the server's solution for this device as the local one while the user has chosen
	 * none.
	 */
	public void saveSolution(SolutionConfig config, boolean debug) {
		if (SolutionStore.load(context) == null) {
			SolutionStore.save(context, config);
			if (debug)
				Log.d(TAG, "solution from the server: mode " + config.getMode() + ", channel "
						+ config.getChannelId());
		}
	}

	/**
	 * Sends the collected solution, in the background, when one waits and the last report is a
	 * day old.
	 */
	public static void uploadIfDue(Context ctx, final boolean debug) {
		final SharedPreferences sp = prefs(ctx);
		if (!sp.getBoolean("pending", false))
			return;
		if (System.currentTimeMillis() - sp.getLong("last_upload", 0) < UPLOAD_INTERVAL)
			return;
		new Thread() {
			@Override
			public void run() {
				SubmitSystemInfomationRequest request = new SubmitSystemInfomationRequest("post",
						debug ? Mode.Debug : Mode.Release) {
					@Override
					public Object parseResponse(JSONObject json) {
						return json;
					}
				};
				request.addParam("cmd", "solution");
				request.addParam("model", Build.MODEL);
				request.addParam("osver", Build.VERSION.RELEASE);
				request.addParam("mode", String.valueOf(sp.getInt("mode", 0)));
				request.addParam("channel", String.valueOf(sp.getInt("channel", 0)));
				request.addParam("enabled", sp.getBoolean("enabled", false) ? "1" : "0");
				request.addParam("auto", sp.getBoolean("auto", false) ? "1" : "0");
				request.addParam("version", String.valueOf(sp.getInt("version", 0)));
				request.addParam("modelversion", String.valueOf(sp.getInt("model_version", 0)));
				request.addParam("minorversion", String.valueOf(sp.getInt("minor_version", 0)));
				request.addParam("blacklistversion", String.valueOf(sp.getInt("blacklist_version", 0)));
				JSONObject json = (JSONObject) request.execute();
				if (json != null && json.optInt("result", -1) == 0) {
					sp.edit().putBoolean("pending", false)
							.putLong("last_upload", System.currentTimeMillis()).commit();
				} else {
					Log.w(TAG, "solution report failed: " + json);
				}
			}
		}.start();
	}
}
