package com.meldero.callrecorder.tools;

import android.os.Environment;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.module.impl.PncAccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The unlock pattern, kept in a file in the backup folder on the SD card. No file means no
 * pattern (lock off).
 */
public class CGLockPatternUtil {

	private static File getPatternFile() throws SDCardNotFoundException {
		CGUtil.isSdCardMounted();
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.IListen/.Backup/.pattern");
	}

	public static boolean patternExists() {
		try {
			return getPatternFile().exists();
		} catch (SDCardNotFoundException e) {
			return false;
		}
	}

	public static boolean isPatternSet() {
		return patternExists();
	}

	public static String readPattern() throws SDCardNotFoundException {
		File file = getPatternFile();
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int off = 0;
				while (off < data.length) {
					int n = in.read(data, off, data.length - off);
					if (n < 0)
						break;
					off += n;
				}
				return new String(data, 0, off, "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @param enabled false, or a null pattern, removes the saved pattern
	 */
	public static void savePattern(boolean enabled, String pattern) throws SDCardNotFoundException {
		File file = getPatternFile();
		if (!enabled || pattern == null) {
			file.delete();
			return;
		}
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(pattern.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new SDCardNotFoundException();
		}
	}

	/**
	 * Also records on the saved account whether the lock is on, which is what the screens read
	 * while someone is logged in.
	 */
	public static void setPattern(boolean enabled, String pattern) throws SDCardNotFoundException {
		savePattern(enabled, pattern);
		CGPinocchioAMImpl manager = AppDelegate.getInstance().getAccountManager();
		PncAccountInfo account = manager.getPncAccountInfo();
		if (account != null) {
			account.setPatternLockEnabled(enabled);
			AppDelegate.getInstance().getPrefs().saveAccountInfo(account);
		}
	}
}
