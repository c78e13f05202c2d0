/*
 * Binds the attention layout to ActivityAttention. onCreate sets activity_attention, and each
 * setContentView overload runs initViews. initViews binds listView and titleView, attaches the
 * item listener, fills the list and calls onDialogViewsInjected. A result for request code 0, the
 * code launchApp starts apps with, closes the dialog.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.callrecorder.R;

public final class ActivityAttention_ extends ActivityAttention {

    public static ActivityAttention_$IntentBuilder_ createIntentBuilder(Context context) {
        return new ActivityAttention_$IntentBuilder_(context);
    }

    private void beforeCreate(Bundle savedInstanceState) {
    }

    private void initViews() {
        listView = (ListView)findViewById(R.id.listView);
        titleView = (TextView)findViewById(R.id.title);
        {
            // This looks up the same id as listView as a raw AdapterView; if the view is missing,
            // no listener is attached.
            AdapterView view = (AdapterView) findViewById(R.id.listView);
            if (view != null) {
                view.setOnItemClickListener(new AttentionItemClickListener(this));
            }
        }
        // This must follow the field binding, since populateList writes to titleView and listView;
        // a null field there throws NullPointerException.
        populateList();
        onDialogViewsInjected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode and data are ignored, so any return from the launched app, success or
            // cancel, finishes this dialog.
            case 0: {
                closeActivity();
                break;
            }
        }
    }

    static class AttentionItemClickListener implements AdapterView.OnItemClickListener {
        private final ActivityAttention_ activity;

        AttentionItemClickListener(ActivityAttention_ activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // launchApp uses the list position to fetch the ItemAttention from listView.
            activity.launchApp(position);
        }
    }
}
