/*
 * Subclass of the purchase script that adds only an empty callback interface.
 */
package com.meldero.callrecorder.mm;

public class MMUnsubscribScript extends MMPuchaseScript
{
	public interface ISubscribeCallback{
		
	}

}
