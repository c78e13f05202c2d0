/*
 * Interface with no members, implemented by the purchase script.
 */
package com.meldero.callrecorder.mm;

public interface IMMPurchaseDelegate
{
	
}
