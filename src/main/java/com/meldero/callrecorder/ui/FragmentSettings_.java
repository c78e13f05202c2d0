/*
 * Concrete FragmentSettings that inflates its layout when the superclass supplies no view. In
 * onViewCreated it binds the pages button and the four toggles, then calls initSettings.
 * findViewById searches only the stored root view and returns null before onCreateView.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.meldero.callrecorder.R;

public final class FragmentSettings_
    extends FragmentSettings
{

    private android.view.View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(
        android.view.LayoutInflater inflater,
        android.view.ViewGroup container,
        android.os.Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(2130903098, container, false);
        }
        return rootView_;
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    /**
     * All five controls are bound before initSettings, which uses each one.
     */
    private void bindViews() {
        pagesButton = ((Button) findViewById(R.id.btn_pages));
        wifiToggle = ((ToggleButton) findViewById(R.id.btn_auto_sync));
        syncToggle = ((ToggleButton) findViewById(R.id.btn_manual_sync));
        autoRecordToggle = ((ToggleButton) findViewById(R.id.btn_auto_record));
        notifyToggle = ((ToggleButton) findViewById(R.id.btn_show_call_notify));
        initSettings();
    }

    private void injectArguments(Bundle savedInstanceState) {
    }

    /**
     * Looks only inside this fragment's root view, not the whole activity.
     */
    public View findViewById(int id) {
        return ((rootView_ == null)?null:rootView_.findViewById(id));
    }
}
