package com.meldero.callrecorder.ui.adapter;

/**
 * Numbers matched by what the user types: the contacts whose number contains it.
 */
public class CallSessionNumberMatchAdapter {

	/**
	 * A contact's number and name. Its text is the number, which is what picking it fills in.
	 */
	public static class ItemPerson {
		private String number;
		private String displayName;

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		@Override
		public String toString() {
			return number;
		}
	}
}
