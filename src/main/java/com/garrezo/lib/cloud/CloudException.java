package com.garrezo.lib.cloud;

import com.garrezo.lib.exception.CodedException;

/**
 * Error answered by the cloud account service.
 */
public class CloudException extends CodedException {

	public CloudException(int code, String message) {
		super(code, message);
	}
}
