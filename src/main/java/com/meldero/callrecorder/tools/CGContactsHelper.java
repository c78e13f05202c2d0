package com.meldero.callrecorder.tools;

public class CGContactsHelper {

	/**
	 * An item shown by number whose contact name is filled in later.
	 */
	public interface NameHolder {
		String getNumber();

		void setName(String name);
	}
}
