package com.garrezo.lib.common.error;

/**
 * Base of the error descriptions of the cloud; the app's subclass adds nothing.
 */
public class BaseError {
}
