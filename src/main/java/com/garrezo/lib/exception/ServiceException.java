package com.garrezo.lib.exception;

/**
 * Error of a cloud service call (download, solution config).
 */
public class ServiceException extends CodedException {

	public ServiceException(int code, String message) {
		super(code, message);
	}
}
