package com.meldero.callrecorder.mm;

/**
 * Declares only the empty IPurchaseCallback; MMUnsubscribScript extends this class.
 */
public class MMPuchaseScript implements IMMPurchaseDelegate
{
	public interface IPurchaseCallback 
	{
		
	}
}
