/*
 * Holds shared string keys and a one-minute interval, given in milliseconds as 60000, for the
 * registration code.
 */
package com.garrezo.callrecorder.register.common;

/**
 * 描述:通用的常量定义
 */

public class CommonConstants {

	public static final String STUDENTNUM = "studentNum";
	public static final String SCHOOLNAME="schoolName";
	public static final String REMBERACCESS="remberaccess";
	public static final String SENDMSGTIME="sendMsgTime";
	public static final String YKTTYPE="yktType";
	public static final String PHONE="phone";
	public static final long sec = 60000;  //一分钟
	public static final String TB_USER="@*&!23TB_USER";
}
