/*
 * Builds the "more" menu screen: its rows open other screens or a web page, and a checkbox turns
 * an auto-test mode on and off. onCreate inflates the layout, wires the rows and the checkbox in
 * initView, then initData loads the saved switch from the "callrecorder" preferences and sets the
 * checkbox and the test-log button to match. AutoCheckListener joins the checkbox to getLoginInfo
 * and saveShareValue. Every write of the two keys auto_test_switchers and
 * auto_test_switchers_value goes through saveShareValue, so both keys change together. A user who
 * is not logged in gets a dialog, and the mode is not switched on.
 */
package com.garrezo.callrecorder.more.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.garrezo.callrecorder.push.MessageCenterActivity;
import com.garrezo.callrecorder.share.ActivityShareTo;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.HomeGridViewActivity;
import com.garrezo.callrecorder.ui.LoginActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.ui.RecommendActivity;
import com.garrezo.callrecorder.ui.TestLogActivity;
import com.garrezo.callrecorder.umeng.ActivityUmengExchange;
import com.garrezo.callrecorder.util.SystemDialog;
import com.garrezo.callrecorder.util.SystemTools;

public class MoreActivity extends BaseActivity {
    private TableRow mTableRow;
    private Button mHomeBtn;
    private Button mHeadBtn;
    private TextView mTextViewAbout;
    private TextView mTextViewHelp;
    private TextView mTextViewAdvise;
    private TextView mTextViewOther;
    private TextView mTextShare;
    /**
     * Set to this activity in onCreate before initView runs, because initView and the listeners
     * use it as their context.
     */
    private Context mContext;
    /**
     * Mirror of the saved auto_test_switchers flag; it stays false until getShareValue reads the
     * preferences in initData.
     */
    private boolean isOpenAutoTest = false;
    private boolean userIsLogin;
    /**
     * Saved auto_test_switchers_value, read once in getShareValue with default "1"; the listener
     * compares it but never reassigns it, so it keeps the value it had when the screen started.
     */
    private String mOp;
    private TextView titleText;
    private CheckBox autoTestCheckBtn;
    private Button mTestLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_layout);
        mContext = this;

        // initView must run first, because initData uses autoTestCheckBtn and mTestLog, and those
        // are only assigned there.
        initView();
        initData();
    }

    private void initData() {
        getShareValue();
        // The listener is already attached, so setChecked(true) on a box that starts unchecked
        // runs AutoCheckListener. Example: with saved values true and "0" from an earlier enable,
        // the login check runs again, the mOp branch is skipped, and true/"0" is written back.
        if (isOpenAutoTest) {
            autoTestCheckBtn.setChecked(true);
            mTestLog.setVisibility(View.VISIBLE);
        } else {
            autoTestCheckBtn.setChecked(false);
            mTestLog.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTextViewAbout = (TextView) this.findViewById(R.id.text_about);
        mTextViewAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent toAbout = new Intent(MoreActivity.this,
                        MoreAboutActivity.class);
                startActivity(toAbout);
            }
        });

        mTextViewHelp = (TextView) this.findViewById(R.id.text_help);
        mTextViewHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action string equals Intent.ACTION_VIEW, so the system opens the help URL in
                // an app that can view it.
                Intent intent = new Intent("android.intent.action.VIEW");
                // If no app can handle the intent, startActivity throws and the catch discards the
                // exception, so the click has no visible effect.
                try {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri content_url = Uri
                            .parse("http://www.help.example/help_bz.php");
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        mTextViewAdvise = (TextView) this.findViewById(R.id.text_advise);
        mTextViewAdvise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent toAbout = new Intent(MoreActivity.this,
                        MoreSuggestActivity.class);
                startActivity(toAbout);
                // Finishing removes this menu from the back stack, so leaving the suggestions
                // screen does not return here.
                finish();
            }
        });

        mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);
        mHomeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this,
                        HomeGridViewActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The message center has a row of its own, next to the suggestions row.
        mTextShare = (TextView) this.findViewById(R.id.text_msg);
        mTextShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this,MessageCenterActivity.class);
                startActivity(intent);
            }
        });

        mTextViewOther = (TextView) findViewById(R.id.text_other);
        // The label starts with two spaces and shows whatever SystemTools.getDeviceIMSI returns
        // for this context.
        mTextViewOther.setText("  IMSI号："
                + SystemTools.getDeviceIMSI(mContext));

        mHeadBtn = (Button) findViewById(R.id.lv_setup_set);
        // The header's right-hand button is hidden, and the shared title view gets this screen's
        // string.
        mHeadBtn.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.head_more);

        autoTestCheckBtn = (CheckBox) this.findViewById(R.id.auto_test_checkbox);
        autoTestCheckBtn.setOnCheckedChangeListener(new AutoCheckListener());

        mTestLog = (Button) findViewById(R.id.text_test_log);
        mTestLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent staIntent = new Intent(MoreActivity.this,
                        TestLogActivity.class);
                staIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(staIntent);
                finish();
            }
        });

        // sina share code.
        TextView tvShareToSina = (TextView) findViewById(R.id.text_sina_share);
        tvShareToSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itt = new Intent(MoreActivity.this, ActivityShareTo.class);
                startActivity(itt);
            }
        });
        
        
        // start app exchange activity.
        View tvUmengExchange = findViewById(R.id.umeng_exchange);
        // get no ads mark
        final boolean noAdsForAZ91 = SystemTools.isNoADsForAZ91(this);
        Log.d("more", "noAdsForAZ91 = " + noAdsForAZ91);
        // noAdsForAZ91 is read once at setup and captured as final, so the activity this row opens
        // does not change while the screen stays open.
        tvUmengExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, noAdsForAZ91? RecommendActivity.class : ActivityUmengExchange.class));
            }
        });
        
        // For the channel "AZHISC" the parent of the exchange row is hidden, so the click listener
        // set above cannot be reached.
        if(SystemTools.getAppChannel(this).equals("AZHISC"))
        	findViewById(R.id.umeng_exchange_parent).setVisibility(View.GONE);
    }

    /**
     * Opens the SMS compose screen; the bare "smsto:" URI leaves the recipient empty, and the
     * sms_body extra fills in the text from more_share_smsbody.
     */
    public void onClickShare() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                smsToUri);
        mIntent.putExtra("sms_body", getString(R.string.more_share_smsbody));
        startActivity(mIntent);
    }

    /**
     * Writes both auto-test keys in one editor and commits them synchronously. The mode value 0 is
     * Context.MODE_PRIVATE, the same mode used for every other read of this file.
     */
    private void saveShareValue(boolean val, String op) {
        SharedPreferences.Editor data = getSharedPreferences("callrecorder", 0).edit();
        data.putBoolean("auto_test_switchers", val);
        data.putString("auto_test_switchers_value", op);
        data.commit();
    }

    /**
     * Loads both keys into fields; with nothing saved, the mode is off (false) and the value is
     * "1".
     */
    private void getShareValue() {
        SharedPreferences data2 = getSharedPreferences("callrecorder", 0);
        isOpenAutoTest = data2.getBoolean("auto_test_switchers", false);
        mOp = data2.getString("auto_test_switchers_value", "1");
    }

    /**
     * Reads is_login and returns it straight away. When it is false, a dialog is also shown, so
     * the caller gets false while the dialog is still open, and the user's choice is handled later
     * by the dialog's buttons.
     */
    private boolean getLoginInfo() {
        userIsLogin = mContext.getSharedPreferences("callrecorder", 0)
                .getBoolean("is_login", false);
        if (!userIsLogin) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(
                    getResources().getString(R.string.cue_unlogin_contacts))
                    .setTitle("提示")
                    .setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                        int arg1) {
                                    // Declining resets the saved keys and unchecks the box.
                                    // Unchecking fires AutoCheckListener with false, which writes
                                    // false/"1" again and hides the test-log button.
                                    saveShareValue(false, "1");
                                    autoTestCheckBtn.setChecked(false);
                                    arg0.cancel();
                                }
                            })
                    .setPositiveButton("去登录",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    Intent intentRegestier = new Intent(
                                            MoreActivity.this,
                                            LoginActivity.class);
                                    // Going to login finishes this menu without writing the
                                    // auto-test keys, so whatever was saved before stays as it
                                    // was.
                                    startActivity(intentRegestier);
                                    finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        return userIsLogin;
    }

    /**
     * Turning the box on needs a logged-in user. Turning it off always saves false/"1" and hides
     * the test-log button.
     */
    private class AutoCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            if (isChecked) {
                // get login info.
                if (getLoginInfo()) {
                    // The notice and the delayed reset happen only when the value loaded at screen
                    // start is "1", which is either the default or the value written by a reset.
                    if (mOp.equals("1")) {
                        mTestLog.setVisibility(View.VISIBLE);
                        SystemDialog.showCueDialog(
                                mContext,
                                "勾选此选项后，请联系客服。tel:000-00000000");
                        // switch the test log off again after 45 minutes
                        Handler mHadler = new Handler();
                        // 45 * 60 * 1000 = 2,700,000 ms. The Handler is created on the UI thread
                        // inside the listener, so the reset runs there too; it writes false/"1"
                        // and hides the button but does not change the checkbox.
                        mHadler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                saveShareValue(false, "1");
                                mTestLog.setVisibility(View.GONE);
                            }
                        }, 45 * 60 * 1000);
                    }
                    // This runs on every successful enable, after the branch above, so the saved
                    // value becomes "0" and the next load of this screen takes the "0" path.
                    saveShareValue(true, "0");
                    mTestLog.setVisibility(View.VISIBLE);
                } 
            } else {
                saveShareValue(false, "1");
                mTestLog.setVisibility(View.GONE);
            }
        }
    }
}
