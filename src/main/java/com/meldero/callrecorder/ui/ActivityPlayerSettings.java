/*
 * Player-mode settings screen: two radio buttons map to the stored player modes 0 and 1.
 * onCustomizeButtons sets the title, checks the button for the saved mode, and then attaches the
 * listener that writes the mode back on each change.
 */
package com.meldero.callrecorder.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;

public class ActivityPlayerSettings extends ActivityBase {

    RadioGroup optionGroup;
    
    RadioButton firstOption;
    RadioButton secondOption;
    
    CGSharedPreferenceImpl preferences = AppDelegate.getInstance().getPreferences();

    /**
     * Any mode other than 0 or 1 leaves both buttons unchecked.
     */
    private void selectOption(final int aOption) {
        switch (aOption) {
        case 0 :
            firstOption.setChecked(true);
            break;
        case 1 :
            secondOption.setChecked(true);
            break;
        }
    }
    
    @Override
    void onCustomizeButtons() {
        super.onCustomizeButtons();
        setTitleRes(R.string.title_activity_player_settings);
        // The saved option is selected before the listener is attached, so the initial check does
        // not write the preference back.
        selectOption(preferences.getPlayerMode());
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.first_option:
                    preferences.setPlayerMode(0);
                    break;
                case R.id.second_option:
                    preferences.setPlayerMode(1);
                    break;
                }
            }
            
        });
    }

}
