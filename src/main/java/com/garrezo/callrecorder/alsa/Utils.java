package com.garrezo.callrecorder.alsa;

import android.util.Log;

import java.io.DataOutputStream;

/**
 * ALSA录音需要的root权限和驱动权限
 */
public class Utils {
	private static final String TAG = "AlsaUtils";

	/** ALSA录音所用的音频设备 */
	private static final String[] AUDIO_DEVICES = { "/dev/snd/*", "/dev/msm_pcm_in", "/dev/msm_voicememo" };

	/** 随应用安装的ALSA录音守护进程 */
	private static final String ALSA_DAEMON = "/data/data/com.meldero.callrecorder/lib/libalsadaemon.so";

	public interface IRootCallback {
		void onRootCallback(boolean result);
	}

	/**
	 * 以root身份执行命令
	 * @return 命令是否执行成功
	 */
	private static boolean runAsRoot(String... cmds) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			for (String cmd : cmds) {
				os.writeBytes(cmd + "\n");
			}
			os.writeBytes("exit\n");
			os.flush();
			return process.waitFor() == 0;
		} catch (Exception e) {
			Log.w(TAG, "run as root failed: " + e);
			return false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/** 启动ALSA录音守护进程 */
	public static void loadAlsaDaemon() {
		new Thread() {
			@Override
			public void run() {
				runAsRoot(ALSA_DAEMON + " &");
			}
		}.start();
	}

	/** 放开音频设备的读写权限 */
	public static void setDriverPermissions() {
		String[] cmds = new String[AUDIO_DEVICES.length];
		for (int i = 0; i < AUDIO_DEVICES.length; i++) {
			cmds[i] = "chmod 666 " + AUDIO_DEVICES[i];
		}
		runAsRoot(cmds);
	}

	/** 请求root权限, 结果在新线程中回调 */
	public static void tryGetRoot(final IRootCallback cb) {
		new Thread() {
			@Override
			public void run() {
				boolean result = runAsRoot("id");
				if (cb != null) {
					cb.onRootCallback(result);
				}
			}
		}.start();
	}
}
