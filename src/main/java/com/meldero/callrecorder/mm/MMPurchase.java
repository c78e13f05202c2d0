/*
 * Class with only an empty constructor; its static instance field stays null.
 */
package com.meldero.callrecorder.mm;

public class MMPurchase implements IMMPurchase
{
	private static IMMPurchase instance = null;

	public MMPurchase()
	{
		
	}
	
}
