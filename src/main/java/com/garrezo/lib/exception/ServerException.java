package com.garrezo.lib.exception;

/**
 * Error answered by the account server, or -1 when it could not be reached.
 */
public class ServerException extends CodedException {

	public ServerException(int code, String message) {
		super(code, message);
	}
}
