package com.garrezo.lib.api;

import com.garrezo.lib.exception.CodedException;

/**
 * Error of an account API call such as login.
 */
public class ApiException extends CodedException {

	public ApiException(int code, String message) {
		super(code, message);
	}
}
