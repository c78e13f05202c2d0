/*
 * Shows the suggestion layout with the same header handling as the help screen: home opens
 * HomeGridViewActivity and closes this screen, the right header button is hidden, and the title
 * uses the advise string.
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

public class MoreSuggestActivity extends BaseActivity {

    private Button mHomeBtn;
    private Button mHeadBtn;
    private Context mContext;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }
    private void initView(){
        // The layout must be set before the findViewById calls below, since those look up views in
        // it.
        setContentView(R.layout.more_advise_layout);

        mHomeBtn=(Button) findViewById(R.id.lv_setup_homepage);
        mHomeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MoreSuggestActivity.this,HomeGridViewActivity.class);
                startActivity(intent);
                // Closing after starting home means that pressing back from the home grid skips
                // this screen.
                finish();
            }
        });

        mHeadBtn=(Button) findViewById(R.id.lv_setup_set);
        mHeadBtn.setVisibility(View.GONE);
        titleText=(TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.head_advise);
    }
}
