/*
 * Events a dial pad reports: typed keys and the clear, call and delete buttons.
 */
package com.meldero.callrecorder.ui;

public interface FragmentDialPad$OnInputChangedListener {
		public void onDigitInput(String input);

		public void onClearClicked();

		public void onCallClicked();

		public void onDeleteClicked();
	}
