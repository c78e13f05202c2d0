/*
 * Dialog that checks the stored password and, if it matches, lets the user draw a new lock
 * pattern. The confirm button runs verifyPassword, which either shows a toast or starts the
 * pattern-creation screen with mode as its request code. onActivityResult then saves a successful
 * pattern and closes the dialog. The cancel button closes it without changes.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.tools.CGLockPatternUtil;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;
import lombok.SneakyThrows;

/**
 * 验证密码对话框
 */
public class ActivityVerifyPassword extends ActivityDialog {
	/**
	 * Request code for the pattern screen, 1 by default; onActivityResult does not check it.
	 */
	int mode; 
	private EditText passwordInput;
	private Button confirmButton;
	private Button cancelButton;
	
	{ mode = 1; }
	
	private void bindViews() {
		passwordInput = (EditText) findViewById(R.id.password_input);
		confirmButton = (Button) findViewById(R.id.action_confirm);
		confirmButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				verifyPassword();
			}
		});
		cancelButton = (Button) findViewById(R.id.action_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
    protected void setupViews() {
        super.setupViews();
        // Bound after the parent's setup, so the views exist when they are looked up.
        bindViews();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled pattern, skips saving but still finishes.
        if (resultCode == RESULT_OK) {
            char[] password = data.getCharArrayExtra("com.patternlock.pattern");

            // Builds the pattern from the returned char array. The "com.patternlock.pattern" extra
            // must be present.
            String pattern = new String(password);
            try {
            	CGLockPatternUtil.savePattern(true, pattern);
			} catch (SDCardNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this.getApplicationContext(), 2131165642, Toast.LENGTH_LONG).show();
			}
        }
        
        finish();
    }
    
    /**
     * Checked exceptions are rethrown unchecked here. A failed check shows a toast and then returns
     * from the click handler.
     */
    @SneakyThrows
    final void verifyPassword() {
	if( TextUtils.isEmpty( passwordInput.getText() )){
			Toast.makeText(this.getApplicationContext(), getString(2131165717), Toast.LENGTH_SHORT).show();
			return;
		}
		// The input is compared as a plain string with the stored password, and a mismatch clears
		// the field so the user types it again.
		if (!passwordInput.getText().toString().equals(AppDelegate.getInstance().getSettings().getSecurity().getPassword()) ) {
			passwordInput.setText(null);
			Toast.makeText(this.getApplicationContext(), getString(2131165721), Toast.LENGTH_SHORT).show();
			return;
		}
		// The right password lets a new unlock pattern be drawn; onActivityResult saves it.
		Intent intent = new Intent(this, LockPatternActivity.class);
		intent.putExtra("com.patternlock.theme", 2131230736);
		intent.setAction("com.patternlock.create_pattern");
		// The pattern screen's result comes back to onActivityResult.
		startActivityForResult(intent, mode);
	}
}
