package com.garrezo.callrecorder.register.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class DateTool {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getTime(Date date) {
		return new SimpleDateFormat(FORMAT).format(date);
	}

	public static Date getDateStr(String str) {
		try {
			return new SimpleDateFormat(FORMAT).parse(str);
		} catch (ParseException e) {
			return new Date(0);
		}
	}

	/** from到to相隔的分钟数 */
	public static double getMinuteDiff(Date from, Date to) {
		return (to.getTime() - from.getTime()) / (60 * 1000.0);
	}
}
