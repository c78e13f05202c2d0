/*
 * Shows the app settings as toggles backed by the shared preferences from AppDelegate, and writes
 * each change back when its toggle or label is clicked. initSettings must run after the views are
 * bound: it caches the preferences, loads each toggle's checked state and registers this fragment
 * as the click listener. onClick maps each control to one preference, adds side effects for the
 * Wi-Fi-only upload and the call notification, and opens the recording settings screen for the
 * pages entry.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;

/**
 * Settings of application
 */
public class FragmentSettings extends FragmentBase implements View.OnClickListener {
    Button pagesButton;

    ToggleButton wifiToggle;

    ToggleButton syncToggle;

    ToggleButton autoRecordToggle;

    ToggleButton notifyToggle;

    /**
     * Cached in initSettings; onClick uses it without a null check.
     */
    private CGSharedPreferenceImpl preferences;

    void initSettings() {
        preferences = AppDelegate.getInstance().getPreferences();
        wifiToggle.setOnClickListener(this);
        wifiToggle.setChecked(preferences.isUploadUnderWifiOnly());

        syncToggle.setOnClickListener(this);
        syncToggle.setChecked(preferences.isSyncEnabled());

        notifyToggle.setOnClickListener(this);
        notifyToggle.setChecked(preferences.isCallNotifyEnabled());

        autoRecordToggle.setOnClickListener(this);
        autoRecordToggle.setChecked(isAutoRecordEnabled());

        pagesButton.setOnClickListener(this);
    }

    /**
     * Goes through AppDelegate on every call instead of using the cached preferences field.
     */
    boolean isAutoRecordEnabled() {
        return AppDelegate.getInstance().getPreferences().isAutoRecordEnabled();
    }

    void setAutoRecordEnabled(boolean yesno) {
        AppDelegate.getInstance().getPreferences().setAutoRecordEnabled(yesno);
    }

    @Override
    public void onClick(View view) {
        // Each setting accepts both the id of its label and the id of its toggle; the value saved
        // is the toggle's current checked state.
        switch (view.getId()) {
            case R.id.text_auto_sync:
            case R.id.btn_auto_sync:
                preferences.setUploadUnderWifiOnly(wifiToggle.isChecked());
                // Uploading starts only when the Wi-Fi-only restriction was just turned off, as
                // mobile data may now carry it.
                if (!AppDelegate.getInstance().getPreferences().isUploadUnderWifiOnly()) {
                    AppDelegate.getInstance().startUpload("ckb_upload_under_wifi_only");
                }
                break;
            case R.id.text_manual_sync:
            case R.id.btn_manual_sync:
                preferences.setSyncEnabled(syncToggle.isChecked());
                break;
            case R.id.text_auto_record:
            case R.id.btn_auto_record:
                setAutoRecordEnabled(autoRecordToggle.isChecked());
                break;
            case R.id.text_show_call_notify:
            case R.id.btn_show_call_notify:
                preferences.setCallNotifyEnabled(notifyToggle.isChecked());
                // The new state is stored in the preferences and also passed to AppDelegate.
                AppDelegate.getInstance().setCallNotifyEnabled(notifyToggle.isChecked());
                break;

            case R.id.text_more_settings:
            case R.id.btn_pages:
                // The more settings are the recording settings screen.
                startActivity(new Intent(getActivity(), ActivityRecordingSetting_.class));
                break;
            default:
                // A click from a view with any other id throws, so every view given this listener
                // must have one of the ids above.
                throw new RuntimeException("What?");
        }
    }
}
