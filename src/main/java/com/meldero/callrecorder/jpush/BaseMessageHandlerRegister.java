/*
 * Keeps handlers in a list in the order they were added; reads and writes by index lock on the
 * list, while the count is read without the lock.
 */
package com.meldero.callrecorder.jpush;

import java.util.ArrayList;
import java.util.List;

public class BaseMessageHandlerRegister implements IMessageHandlerRegister
{
	private List handlers;

	public BaseMessageHandlerRegister()
	{
		super();
		handlers = new ArrayList();
	}

	public int getHandlerCount()
	{
		return handlers.size();
	}
	
	public ABSMessageHandler getHandler(int handlerid)
	{
		synchronized (handlers) {
			return (ABSMessageHandler)handlers.get(handlerid);
		}
	}
	
	public void addHandler(ABSMessageHandler handler)
	{
		synchronized (handlers) {
			handlers.add(handler);
		}
	}
	
}
