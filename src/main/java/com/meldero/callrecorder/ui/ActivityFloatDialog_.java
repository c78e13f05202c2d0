/*
 * Subclass of ActivityFloatDialog that sets its layout in onCreate. Whenever content is set, it
 * binds the container, close button, action button and image view, then hands over to afterViews.
 * It routes results for request code 65531 to dialogResult and maps the back key to onBackPressed
 * on old SDK levels.
 */
package com.meldero.callrecorder.ui;

import com.meldero.callrecorder.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityFloatDialog_ extends ActivityFloatDialog {

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        switch (i) {
            case 65531:
                dialogResult(i2);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        injectExtras(bundle);
        super.onCreate(bundle);
        setContentView(2130903052);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; on these SDK levels only the first press, not
        // repeats, calls onBackPressed.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (i == 4 && keyEvent.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        bindViews();
    }

    /**
     * afterViews is called last because it needs imageView and actionButton already assigned; only
     * the close button gets a click listener here.
     */
    private void bindViews() {
        this.container = findViewById(R.id.container);
        this.closeButton = (ImageButton) findViewById(R.id.closeButton);
        this.actionButton = (Button) findViewById(R.id.actionButton);
        this.imageView = (CGURLImageView) findViewById(R.id.imageView);
        View findViewById = findViewById(R.id.closeButton);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeButton();
                }
            });
        }
        afterViews();
    }

    private void injectExtras(Bundle bundle) {
    }
}
