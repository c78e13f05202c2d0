package com.meldero.callrecorder.exception;

/**
 * A batch operation that failed for some items: how many failed and how many succeeded.
 */
public class CGExceptionWithCount extends Exception {
	private int failureCount;
	private int successCount;

	public CGExceptionWithCount(int failureCount, int successCount) {
		super("failed " + failureCount + ", succeeded " + successCount);
		this.failureCount = failureCount;
		this.successCount = successCount;
	}

	public int getFailureCount() {
		return failureCount;
	}

	public int getSuccessCount() {
		return successCount;
	}
}
