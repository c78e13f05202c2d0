/*
 * Runs account registration. It collects a mobile number as username, an email and a password
 * entered twice, checks them locally, then registers through the account manager. submit checks
 * the network first, then the fields, the agreement toggle and the device id. It then shows
 * progress and calls doRegister, which passes the returned code to onRegisterResult. A zero code
 * logs, reports through UMengUtil and opens login with the new credentials; other codes become
 * toasts or a retry dialog. The SMS code button separately checks the number and asks whether an
 * account exists, showing a server message for any nonzero answer.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGApplication;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.exception.CGNoNetworkException;
import com.meldero.callrecorder.module.impl.CGRegisterInfoV2;
import com.meldero.callrecorder.tools.CGLog;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.tools.CGUtilProxy;
import com.meldero.callrecorder.tools.SystemToolsProxy;
import com.meldero.callrecorder.umeng.UMengUtil;
import com.garrezo.common.android.util.ManifestMetaReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ActivityRegister extends ActivityBase{

    CGApplication app;
    
    /**
     * Unregistered in onDestroy when set.
     */
    BroadcastReceiver receiver = null;

    EditText text_username;
    EditText text_email;
    TextView text_notice;
    EditText text_password;
    EditText text_confirm;
    SmsIdentifyingCodeButton smsicbutton;
    TextView text_agreement;
    Button button_submit;
    ScrollView scroll_view;
    ToggleButton switch_agreement;
    
    /**
     * Checks in a fixed order and stops at the first failure, showing one toast for it and
     * returning false; true means every check passed. Values are trimmed first, so surrounding
     * spaces neither count toward the length nor trip the space rules.
     */
    private boolean validateInput() {
        String username = text_username.getText().toString().trim();
        String email = text_email.getText().toString().trim();
        String password = text_password.getText().toString().trim();
        String confirm = text_confirm.getText().toString().trim();
        
        if (TextUtils.isEmpty(username)) {
            showToastRes(R.string.hint_username_cannot_be_empty);
        } else if (!CGUtilProxy.isMobileNumber(username)) {
            showToastRes(R.string.illegal_phone_no);
        } else if (TextUtils.isEmpty(email)) {
            showToastRes(R.string.hint_email_cannot_be_empty);
        } else if (!CGUtilProxy.isValidEmail(email)) {
            showToastRes(R.string.hint_email_form_wrong);
        }else if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.hint_password_cannot_be_empty);
        } else if (password.length()<6) {
            showToastRes(R.string.hint_length_of_password_should_be_at_least_6);
        } else if (password.contains(" ")) {
            showToastRes(R.string.hint_password_cannot_contain_space);
        } else if (TextUtils.isEmpty(confirm)) {
            showToastRes(R.string.hint_confirm_password_cannot_be_empty);
        } else if (confirm.length()<6) {
            showToastRes(R.string.hint_length_of_password_should_be_at_least_6);
        } else if (confirm.contains(" ")) {
            showToastRes(R.string.hint_confirm_password_cannot_contain_space);
        } else if (!TextUtils.equals(password, confirm)){
            showToastRes(R.string.hint_two_passwords_do_not_equal);
        } else {
            return true;
        }
        
        return false;
    }
    
    /**
     * 20014 shows the duplicate-phone toast. Any other code opens an error dialog whose OK repeats
     * checkAccountExists and whose cancel only dismisses.
     */
    void showServerDialog(int code) {
        switch (code) {
            case 20014:
                showToastRes(R.string.hint_phone_already_exists);
                break;
            default:
                new CGCustomDialog$Builder(this).setTitle(R.string.error)
                        .setMessage(R.string.server_error)
                        .setPositiveButton(R.string.ok, new ServerErrorConfirmListener(this))
                        .setNegativeButton(android.R.string.cancel,new ServerErrorCancelListener(this))
                        .create()
                        .show();
                break;
        }
    }
    
    
    @Override
    boolean setupButton(Button button) {
        super.setupButton(button);
        return false;
    }
    
    @Override
    void onCustomizeButtons() {
        setTitleRes(R.string.title_register);
        // The notice and agreement texts are HTML strings rendered through Html.fromHtml.
        text_notice.setText(Html.fromHtml(getString(R.string.registerpagedescription)));
        text_agreement.setText(Html.fromHtml(getString(R.string.use_invoke)));

        scroll_view.setOnTouchListener( new RegisterScrollTouchListener(this));
        
        switch_agreement.setOnCheckedChangeListener(new AgreementCheckedChangeListener(this));
        
        smsicbutton.setOnSendIdentifyCodeCallback(new RegisterSmsCodeCallback(this));

    }

    /**
     * Passes both guiding flags on, defaulting to false when absent. FLAG_ACTIVITY_CLEAR_TOP
     * clears activities above an existing login screen, and this screen is then closed.
     */
    void resetRecordingMonitor() {
        Intent intent = ActivityLogin_.newIntentBuilder(this).getIntent();
        intent.putExtra("extra_from_guiding", getIntent().getBooleanExtra("extra_from_guiding", false));
        intent.putExtra("extra_forward_mainpage", getIntent().getBooleanExtra("extra_forward_mainpage", false));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    
    /**
     * 10005 offers a retry that runs submit again, and 20011 and 20012 name the duplicate phone or
     * email. Any other code shows the generic failure.
     */
    void showRegisterError(int code) {
        switch (code) {
            case 10005:
                new CGCustomDialog$Builder(this).setTitle(R.string.error)
                        .setMessage(R.string.error_no_net)
                        .setPositiveButton(R.string.try_again, new NoNetworkRetryListener(this))
                        .setNegativeButton(android.R.string.cancel,new NoNetworkCancelListener(this))
                        .create()
                        .show();
                break;
            case 20011: 
                showToastRes(R.string.register_fail_duplicate_phone);
                break;
            case 20012:
                showToastRes(R.string.register_fail_duplicate_email);
                break;
            default:
                showToastRes(R.string.register_fail);
                break;
        }
    }
    
    /**
     * Sends the untrimmed username with type 1, calling the account manager directly on the
     * calling thread; a zero answer shows nothing.
     */
    void checkAccountExists() {
        String username = text_username.getText().toString();
        int code = AppDelegate.getInstance().getAccountManager().checkAccount(username, 1);
        if (code != 0)
            showServerDialog(code);
    }
    
    
    
    /**
     * Finishes for any result code. On RESULT_OK it also opens the pages screen when the intent
     * carries extra_from_guiding at all, even set to false, because hasExtra tests presence rather
     * than value.
     */
    void onGuidingResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (getIntent().hasExtra("extra_from_guiding")) {
                Intent intent = ActivityPages_.createIntentBuilder(this).build();
                startActivity(intent);
            } 
        }
        finish();
    }
    
    /**
     * The network check comes first, so without a network the confirm dialog shows and no field is
     * validated.
     */
    void submit () {
        hideKeyboard();
        try {
            CGUtil.checkNetwork(this);
            if (!validateInput()) {
                return;
            } else if (!switch_agreement.isChecked()) {
                showToastRes(R.string.hint_should_read_and_accept_agreement);
                return;
            }
            
            String username = text_username.getText().toString();
            String password = text_password.getText().toString();
            String uuid = SystemToolsProxy.getDeviceId(ActivityRegister.this);
            String email = text_email.getText().toString();
            String channel = ManifestMetaReader.getChannel(this);
            // An empty device id stops registration with an error dialog before progress is shown.
            if (TextUtils.isEmpty(uuid)) {
                showErrorDialog(R.string.hint_cannot_get_imei, -5);
                return;
            }
            // Progress shown here is hidden in onRegisterResult.
            showProgressRes(R.string.message_registering);
            doRegister(new CGRegisterInfoV2(username, password, uuid, email, channel));
        } catch (CGNoNetworkException e) {
            showConfirmDialog();
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }
    
    /**
     * Reads license.txt from assets and decodes it as GBK, so the file must be stored in that
     * encoding. Its lines are joined and shown in a dialog, and an IOException shows a toast
     * instead.
     */
    void showLicense() {
        InputStream in = null;
        BufferedReader reader = null;
        try {
            in = getAssets().open("license.txt");
            reader = new BufferedReader(new InputStreamReader(in, "GBK"));
            StringBuilder sb = new StringBuilder();
            String line ;
            while ((line = reader.readLine())!=null) {
                sb.append(line);                
            }

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_licensetext, null);
            TextView tv = (TextView) view.findViewById(R.id.text_content);
            
            new CGCustomDialog$Builder(this)
                    .setTitle(R.string.agreement)
                    .setCustomView(view)
                    .setCancelable(true).create()
                    .show();
            // The text is set after show(); the dialog holds this same view, so the text still
            // appears.
            tv.setText(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
            showToastRes(R.string.hint_cannot_load_license);
        } finally {
            if (in!=null) {
                try {
                    in.close();
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * register runs here on the calling thread, and its code goes straight to onRegisterResult.
     */
    void doRegister(CGRegisterInfoV2 info) {
        int errorCode = AppDelegate.getInstance().getAccountManager().register(info);
        onRegisterResult(errorCode);
    }
    
    void onRegisterResult(final int result) {
        // Progress is hidden before either branch.
        hideProgress();
        if (result == 0) {
            showToastRes(R.string.register_success);
            // A logging failure is caught, so the analytics report and the move to login still
            // happen.
            try {
                CGLog.getLogger("account.log").log("Register success!");

            } catch (Exception e) {
                e.printStackTrace();
            }
            UMengUtil.getInstance(ActivityRegister.this).onRegisterSuccess();

            gotoLoginWithAccount();
        } else {
            showRegisterError(result);
        }
    }
    
    /**
     * Hands the untrimmed field values to the login screen with extra_login_with_extra set; the
     * login screen is started for a result under request code 111.
     */
    void gotoLoginWithAccount() {
        final String username = text_username.getText().toString();
        final String password = text_password.getText().toString();
        Intent intent = ActivityLogin_.newIntentBuilder(this).getIntent();
        intent.putExtra("extra_username", username);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_login_with_extra", true);
        startActivityForResult(intent, 111);
    }
    
    /**
     * From the guiding flow, back opens the pages screen with the lock-pattern and guiding extras
     * set, then closes this screen; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("extra_from_guiding", false)) {
            Intent intent = ActivityPages_.createIntentBuilder(this).build();
            intent.putExtra("extra_lock_pattern", true);
            intent.putExtra("extra_from_guiding", true);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver is called only when a receiver was set, and the field is cleared
        // afterwards.
        if (receiver != null) unregisterReceiver(receiver);
        receiver = null;
    }

    /** Submitting needs the agreement accepted; the button follows the toggle. */
    static class AgreementCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final ActivityRegister activity;

        AgreementCheckedChangeListener(ActivityRegister activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.button_submit.setEnabled(isChecked);
        }
    }

    /** Touching the form closes the soft keyboard. */
    static class RegisterScrollTouchListener implements View.OnTouchListener {
        private final ActivityRegister activity;

        RegisterScrollTouchListener(ActivityRegister activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            activity.hideKeyboard();
            // Returning false leaves the event to the ScrollView, so scrolling still works.
            return false;
        }
    }

    /** The SMS code goes to a valid phone number that has no account yet. */
    static class RegisterSmsCodeCallback implements SmsIdentifyingCodeButton.OnSendIdentifyCodeCallback {
        private final ActivityRegister activity;

        RegisterSmsCodeCallback(ActivityRegister activity) {
            this.activity = activity;
        }

        @Override
        public boolean onSendIdentifyCode() {
            String username = activity.text_username.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                activity.showToastRes(R.string.hint_username_cannot_be_empty);
                return false;
            } else if (!CGUtilProxy.isMobileNumber(username)) {
                activity.showToastRes(R.string.illegal_phone_no);
                return false;
            }
            // Returns true even when checkAccountExists shows a server message; it returns false
            // only for an empty or invalid number.
            activity.checkAccountExists();
            return true;
        }
    }

    static class NoNetworkRetryListener implements DialogInterface.OnClickListener {
        private final ActivityRegister activity;

        NoNetworkRetryListener(ActivityRegister activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Retry runs the whole submit again, including the network check and validation.
            dialog.dismiss();
            activity.submit();
        }
    }

    static class NoNetworkCancelListener implements DialogInterface.OnClickListener {
        private final ActivityRegister activity;

        NoNetworkCancelListener(ActivityRegister activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Asks the server for the SMS code again. */
    static class ServerErrorConfirmListener implements DialogInterface.OnClickListener {
        private final ActivityRegister activity;

        ServerErrorConfirmListener(ActivityRegister activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses, then repeats the account check with the current username.
            dialog.dismiss();
            activity.checkAccountExists();
        }
    }

    static class ServerErrorCancelListener implements DialogInterface.OnClickListener {
        private final ActivityRegister activity;

        ServerErrorCancelListener(ActivityRegister activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
