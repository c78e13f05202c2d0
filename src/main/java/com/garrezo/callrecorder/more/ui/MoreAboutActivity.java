/*
 * Shows the about layout and calls the base activity's enableBackButton(true) and
 * enableRightButton(false) to set up its header.
 */
package com.garrezo.callrecorder.more.ui;

import android.os.Bundle;

import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

public class MoreAboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_about_layout);
        this.enableBackButton(true);
        this.enableRightButton(false);
    }
}
