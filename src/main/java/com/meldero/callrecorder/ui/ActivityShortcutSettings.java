package com.meldero.callrecorder.ui;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;

/**
 * Adds or removes the dial-pad shortcut on the home screen, and keeps the choice.
 */
public class ActivityShortcutSettings extends ActivityBase {

    ToggleButton shortcutToggle;

    CGSharedPreferenceImpl preferences = AppDelegate.getInstance().getPreferences();

    @Override
    void onCustomizeButtons() {
        super.onCustomizeButtons();
        setTitleRes(R.string.goto_shortcut_setting);
        // The stored choice is shown before the listener is attached, so showing it changes nothing.
        shortcutToggle.setChecked(preferences.isShouldCreateShortcut());
        shortcutToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                ActivityPages.updateShortcut(ActivityShortcutSettings.this, isChecked);
                preferences.setShouldCreateShortcut(isChecked);
            }
        });
    }
}
