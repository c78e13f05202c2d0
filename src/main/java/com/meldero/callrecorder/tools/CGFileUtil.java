package com.meldero.callrecorder.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files, and opens a file in the app that views its type.
 */
public class CGFileUtil {

	public static File copyFile(String srcPath, String dstPath) {
		File dst = new File(dstPath);
		try {
			InputStream in = new FileInputStream(srcPath);
			try {
				OutputStream out = new FileOutputStream(dst);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return dst;
	}

	public static void openFile(Context context, File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getAbsolutePath());
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String mime = null;
		if (dot >= 0) {
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					name.substring(dot + 1).toLowerCase());
		}
		if (mime == null) {
			mime = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mime);
		Intent chooser = Intent.createChooser(intent, name);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
