package com.meldero.callrecorder.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.meldero.callrecorder.R;

/**
 * Binds the shortcut switch after every setContentView.
 */
public final class ActivityShortcutSettings_ extends ActivityShortcutSettings {

    public static ActivityShortcutSettings_$IntentBuilder_ intent(Context context) {
        return new ActivityShortcutSettings_$IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_settings);
    }

    private void bindViews() {
        shortcutToggle = (ToggleButton) findViewById(R.id.toggle_shortcut);
        initCustomButtons();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }
}
