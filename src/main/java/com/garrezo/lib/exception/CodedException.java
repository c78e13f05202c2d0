package com.garrezo.lib.exception;

/**
 * A checked exception that carries the numeric error code of the server or of the library.
 */
public class CodedException extends Exception {

	private final int code;

	public CodedException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
