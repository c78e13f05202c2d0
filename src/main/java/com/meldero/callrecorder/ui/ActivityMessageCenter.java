/*
 * Message-center screen: sets its title and hands its buttons to messageFragment, which hides the
 * standard button after base setup and configures the right button.
 */
package com.meldero.callrecorder.ui;

import android.widget.Button;

import com.meldero.callrecorder.R;

public class ActivityMessageCenter extends ActivityBase {

	FragmentMessageUnit messageFragment;

	@Override
    boolean setupButton(Button button) {
	    super.setupButton(button);
	    messageFragment.hideButton(button);
	    return true;
    }

	@Override
    void setupRightButton(Button button) {
	    messageFragment.setupButton(button);
    }

	@Override
    void onCustomizeButtons() {
		super.onCustomizeButtons();
		setTitleRes(R.string.message_center);
	}
	
}
