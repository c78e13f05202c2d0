package com.garrezo.callrecorder.register.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidatorUtil {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 密码: 6到16位字母或数字 */
	public static boolean validatPwd(String pwd) {
		return pwd != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", pwd);
	}

	/** 11位手机号 */
	public static boolean checkPhone(String phone) {
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	public static boolean isNum(String str) {
		return str != null && Pattern.matches("^\\d+$", str);
	}

	public static boolean checkEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
