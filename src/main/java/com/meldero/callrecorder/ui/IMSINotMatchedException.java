package com.meldero.callrecorder.ui;

/**
 * The SIM card's IMSI is not the one the saved account is bound to.
 */
public class IMSINotMatchedException extends Exception {
	public IMSINotMatchedException() {
		super("IMSI not matched");
	}
}
