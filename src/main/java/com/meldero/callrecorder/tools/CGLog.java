package com.meldero.callrecorder.tools;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A log file under the app's Log folder on the SD card, one per name, with a time on each line.
 * Nothing is written, and nothing is thrown, when there is no SD card.
 */
public class CGLog {
	private static final Map<String, CGLog> loggers = new HashMap<String, CGLog>();

	private final String fileName;

	private CGLog(String fileName) {
		this.fileName = fileName;
	}

	public static synchronized CGLog getLogger(String fileName) {
		CGLog logger = loggers.get(fileName);
		if (logger == null) {
			logger = new CGLog(fileName);
			loggers.put(fileName, logger);
		}
		return logger;
	}

	public void log(String msg) {
		log(msg, false);
	}

	/**
	 * @param logcat also write the line to logcat
	 */
	public synchronized void log(String msg, boolean logcat) {
		if (logcat) {
			Log.d(fileName, msg);
		}
		try {
			String dir = CGUtil.ensureSdDir("/\u01a5\u0175\ufffd\ufffd/Log/");
			FileWriter writer = new FileWriter(new File(dir, fileName), true);
			try {
				writer.write(DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis())
						+ " " + msg + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.w(fileName, e);
		} catch (Exception e) {
			// no SD card, or the folder can not be made
		}
	}
}
