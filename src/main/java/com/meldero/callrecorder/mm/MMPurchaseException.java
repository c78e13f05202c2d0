/*
 * Checked exception with only a no-argument constructor and no message.
 */
package com.meldero.callrecorder.mm;

public class MMPurchaseException extends Exception
{

	public MMPurchaseException()
	{
		super();
	}

}
