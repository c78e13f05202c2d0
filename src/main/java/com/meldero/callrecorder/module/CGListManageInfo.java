/*
 * Groups a list of items under a type and stores the list's size at construction; the nested
 * Person pairs a name with a number as a NameHolder.
 */
package com.meldero.callrecorder.module;

import com.meldero.callrecorder.tools.CGContactsHelper.NameHolder;

import java.util.List;

public class CGListManageInfo
{
	private int type;
	private int size;
	private List items;
	
	
	public CGListManageInfo(int type, List items) {
		this.type = type;
		// size is read once here and does not follow later changes to the list; a null items list
		// throws NullPointerException.
		size = items.size();
		this.items = items;
	}


	public List getItems() {
		return items;
	}
	
	
	static public class Person implements NameHolder{
		String name;
		String number;
		
		public Person(String name, String number) {
			this.name = name;
			this.number = number;
		}

		@Override
		public String getNumber() {
			return number;
		}

		public String getName() {
			return name;
		}

		@Override
		public void setName(String name) {
			this.name = name;
		}
		
	}
}
