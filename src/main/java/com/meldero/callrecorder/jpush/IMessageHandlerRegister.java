/*
 * Interface with no members, implemented by the handler register.
 */
package com.meldero.callrecorder.jpush;

public interface IMessageHandlerRegister
{
	
}
