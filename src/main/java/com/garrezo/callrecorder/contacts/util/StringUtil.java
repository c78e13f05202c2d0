/*
 * Two regex checks on input strings. Each call compiles its pattern again, and a null string
 * throws from Pattern.matcher.
 */
package com.garrezo.callrecorder.contacts.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	//判断是否为数字
	public static boolean isNumber(String str){
		boolean flag =false;
		// At least one character is required, so an empty string gives false. Only ASCII digits 0
		// to 9 pass.
		Pattern pattern1 = Pattern.compile("^[0-9]+$"); 
		Matcher matcher1 = pattern1.matcher(str);
		//验证输入字符串是否全是数字
		if(matcher1.matches()) {
			flag =true ;
		}
		
		return flag;
	}

	//验证汉字、数字、字母和下划线，最多15个字符
	public static boolean isNumberAndLetter(String str){
		
		boolean flag =false;
		// Allows zero to 15 characters drawn from CJK ideographs, compatibility ideographs and
		// Java's default \w (ASCII letters, digits and underscore). An empty string passes.
		Pattern pattern1 = Pattern.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{0,15}$"); 
		Matcher matcher1 = pattern1.matcher(str);
		if(matcher1.matches()) {
			flag =true ;
		}
		
		return flag;
	}
}
