/*
 * Shows the help layout with the shared header: the home button opens HomeGridViewActivity and
 * closes this screen, the right header button is hidden, and the title is set to the help string.
 */
package com.garrezo.callrecorder.more.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.HomeGridViewActivity;
import com.garrezo.callrecorder.ui.R;

public class MoreHelpActivity extends BaseActivity {

    private Button mHomeBtn;
    private Button mHeadBtn;
    private Context mContext;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // setContentView has to come before the findViewById calls below, because they look up
        // views in this layout.
        setContentView(R.layout.more_help_layout);
        mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);
        mHomeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreHelpActivity.this,
                        HomeGridViewActivity.class);
                startActivity(intent);
                // Finishing keeps help off the back stack, so pressing back from the home grid
                // does not return to this screen.
                finish();
            }
        });

        mHeadBtn = (Button) findViewById(R.id.lv_setup_set);
        mHeadBtn.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.head_help);
    }

}
