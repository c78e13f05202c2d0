package com.garrezo.callrecorder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 头像图片与字节数组的转换
 */
public class ImageUtil {

	/**
	 * 图片转为PNG字节数组, 没有图片时用默认联系人头像
	 */
	public static byte[] bitmapToByteArray(Bitmap bitmap, Context context) {
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.contacts_default);
		}
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}

	public static Bitmap byteToBitmap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
