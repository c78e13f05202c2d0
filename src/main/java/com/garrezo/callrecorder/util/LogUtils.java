package com.garrezo.callrecorder.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 调试日志, 可同时写入SD卡上的日志文件
 */
public class LogUtils {
	public static boolean DEBUG = true;
	private static final String LOG_FILE = "callrecorder_log.txt";

	public static void write(String tag, String msg, boolean toFile) {
		if (!DEBUG) {
			return;
		}
		Log.i(tag, msg);
		if (toFile && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				FileWriter fw = new FileWriter(new File(Environment.getExternalStorageDirectory(), LOG_FILE), true);
				fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + tag + ": " + msg + "\n");
				fw.close();
			} catch (Exception e) {
				Log.e(tag, "write log file failed: " + e);
			}
		}
	}
}
