/*
 * Shows recording usage totals and drives the upload of records that are not yet synced. Setup
 * counts the unsynced records to decide whether the sync row is shown, and computes total and
 * available seconds for display. An upload starts from the action list. It first checks for a
 * login and for VIP status, sending the user to those screens with request codes 1 and 2. It then
 * checks the network and may warn and offer the settings screen before handing off to
 * AppDelegate.startUpload. Result handlers and onRecordsUploaded re-enter this flow or refresh the
 * totals.
 */
package com.meldero.callrecorder.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.database.CGDatabaseHelper;
import com.meldero.callrecorder.exception.CGNoNetworkException;
import com.meldero.callrecorder.tools.CGUsageInfo;
import com.meldero.callrecorder.tools.CGUsageInfo$ETag;
import com.meldero.callrecorder.tools.CGUtil;
import com.garrezo.common.android.util.ManifestMetaReader;
import com.garrezo.lib.service.account.AccountInfo;

import java.util.List;

public class ActivityUsage extends ActivityBase {
    /**
     * Built in onCustomizeButtons. getUsageCount reads it, so it must be set before any usage text
     * is shown.
     */
    CGUsageInfo usageInfo;
	/**
	 * These view fields are assigned by the subclass when its layout is set.
	 */
	Button syncButton;
	Button uploadButton;
	TextView countView;
	TextView usageView;
	TextView firstLineView;
	TextView secondLineView;
	private int getUsageCount(){
		return usageInfo.countRecords(CGUsageInfo$ETag.All);
	}
	
	/**
	 * Sums the records not synced yet of the normal (0) and the safe (1) list into a single count,
	 * which updateRecordButton uses.
	 */
	private int countRecords(){
		CGDatabaseHelper database_helper = CGDatabaseHelper.getInstance(this);
		List<?> records = database_helper.queryRecords(0);
		List<?> records_local = database_helper.queryRecords(1);
		return records.size() + records_local.size();
	}
	
	@Override
	void onCustomizeButtons() {
		super.onCustomizeButtons();
		setTitleRes(2131165374);
		usageInfo = new CGUsageInfo(this);
		// usageInfo must be set first, because refreshUsage ends in showUsageInfo, which reads it.
		updateRecordButton();
		refreshUsage();
	}
	
	
	void updateRecordButton(){
		int count = countRecords();
    	
    	// With nothing left to sync, the whole group holding the sync button is hidden and no
    	// click listener is set.
    	if( count == 0 ){
    		((ViewGroup) syncButton.getParent()).setVisibility(View.GONE);
    	}
    	else{
    		String text = getString(2131165666, count);
    		SpannableString span = new SpannableString(text);

    		// Colors all but the last six characters red; in a 20-character string, characters 0
    		// to 13 are colored.
    		span.setSpan(new ForegroundColorSpan(Color.RED), 0, text.length()-6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		countView.setText(span);

			syncButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ActivitySyncRecord_ is absent: the cloud sessions screen syncs the records.
					startActivity(new Intent("com.meldero.action.VIEW_CLOUD"));
				}
			});
    	}
	}

	protected void refreshUsage() {
		CGUsageInfo info = new CGUsageInfo(this);
		// Both totals are formatted to text here, so showUsageInfo only sets strings.
		int totalSeconds = info.getTotalSeconds(CGUsageInfo$ETag.All);//全部
		int availableSeconds = info.getAvailableSeconds();//可用
		String totalTimeString = CGUtil.formatDuration(totalSeconds).toString();
		String availableTimeString = CGUtil.formatDuration(availableSeconds).toString();
		showUsageInfo(totalTimeString, availableTimeString);
	}

	protected void showUsageInfo(final String totalTimeString, final String availableTimeString) {
        usageView.setText(getString(2131165746, getUsageCount()));
	    firstLineView.setText(totalTimeString);
	    secondLineView.setText(availableTimeString);
	}	
	
	
	
	protected void onUpgradeResult(int resultCode) {
		if (resultCode == RESULT_OK){
			// Only a successful result goes on; a cancelled upgrade changes nothing.
			AppDelegate.getInstance().handleVipUpgrade(this, 3);
		}
	}

	
	
	protected void onLoginDialogResult(int resultCode) {
		if( resultCode == RESULT_OK){
			// A successful login dialog resumes the full upload flow, checks included.
			startUpload(true);
		}
	}

	
	/** The login screen returns no data; the upload goes on in onVipResult. */
	protected void onLoginActivityResult(Intent data, int resultCode) {
	}

	/** Back from the settings (Wi-Fi-only upload): this screen stays open. */
	protected void onAdvancedSettingsResult(int resultCode) {
	}

	/**
	 * Under request code 1 this also runs when the login screen returns, so a successful login
	 * goes straight back into the upload checks.
	 */
	protected void onVipResult(int resultCode){
		if (resultCode == RESULT_OK){
			startUpload(true);
		}
	}
	
	protected void onRecordsUploaded(int success_count) {
		showToast(getString(2131165665, success_count));
		
		// Totals are recomputed because the upload changed them.
		refreshUsage();
    	//刷新一下界面
		AppDelegate.getInstance().sendCallRecordChanged();
		// The usage totals are shown only here (refreshUsage above), and the main view's record
		// lists refresh on the CALL_RECORD_CHANGED broadcast just sent.
	}
	
	/**
	 * With skip_confirm true, the login, VIP, network and warning checks run first; false skips
	 * them and starts the upload directly. Each successful return from a check screen passes true
	 * again, restarting the sequence from the top.
	 */
	protected void startUpload(boolean skip_confirm) {
		if( skip_confirm ){
			AccountInfo account = AppDelegate.getInstance().getUserAccount();
			if(account == null ){
				// Returns at once; the flow resumes from onActivityResult under request code 1.
				startActivityForResult(ActivityLogin_.newIntentBuilder(this).getIntent(), 1);
				return;
			}
			if(!account.isVip()){
				// The result arrives under request code 2, where onUpgradeResult handles the
				// upgrade rather than restarting the upload.
				startActivityForResult(ActivityBecomeVip_.createIntentBuilder(this).build(), 2);
				return;
			}
			
			try {
				CGUtil.checkNetwork(this);
				// The warning dialog appears only when the manifest flag is off and the settings
				// ask for a warning; otherwise the upload starts at once.
				if (
					!ManifestMetaReader.readFlag(this)
					&& 
					AppDelegate.getInstance().getSettings().shouldWarnBeforeUpload() 
				) {
					new CGCustomDialog$Builder(this).setTitle(2131165628)
							.setMessageResource(2131165629)
							.setPositiveButton(2131165630, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// The general settings hold the Wi-Fi-only upload switch (request 10086).
									AppDelegate.getInstance().openFragmentForResult(ActivityUsage.this, FragmentSettings_.class, getString(com.meldero.callrecorder.R.string.action_settings), 10086);
								}
							})
							.setNegativeButton(2131165633, null)
							.create().show();
				}
				else{
					// Calling again with false skips every check and starts the upload.
					startUpload(false);
				}
			} catch (CGNoNetworkException e) {
				// Without a network the checks stop here, and a confirm dialog is shown instead.
				e.printStackTrace();
				showConfirmDialog();
			}
		}
		else{
			AppDelegate.getInstance().startUpload("one click upload", true);
		}
		
	}
	
	protected void showConfirmDialog(final int totalMinutes, String message) {
		// With a null message no dialog is shown, and the upload flow begins directly.
		if( message != null){
    		CGCustomDialog$Builder builder = new CGCustomDialog$Builder(this).setCancelable(true);
        	builder.setMessage( getString(2131165732, message));
		
        	builder.setPositiveButton(2131165461,  new DialogInterface.OnClickListener() {
        			
        		public void onClick(DialogInterface dialog, int which) {
        			// The thread only calls startUpload, and the subclass posts that call back to
        			// the main thread.
        			new Thread(new Runnable() {
						
						@Override
						public void run() {
							startUpload(true);
						}
					}).start();
        		}
        	});
        
        	builder.setNegativeButton(2131165186, null);
        	builder.create().show();
		}
		else{
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					startUpload(true);
				}
			}).start();
		}
	}

	
	protected void showListDialog( ) {		
		CGCustomeListDialog$Builder builder = new CGCustomeListDialog$Builder(this).setCancelable(true);
		builder.setTitle(2131165731);
        
        
        // Item 0 starts an upload and item 1 opens the usage history.
        builder.setItems(2131558406);
        builder.setOnItemClickListener(new CGCustomeListDialog$OnDialogItemClickListener() {
        		
    			public void onItemClick(CGCustomeListDialog listDialog, int itemSection, String item) {
    				listDialog.dismiss();
    				switch( itemSection ){
    				case 0:
    					// The usage count divided by 60 is passed as minutes; for example, 125
    					// gives 2.
    					showConfirmDialog( getUsageCount()/ 60, null);
    					break;
    				case 1:
    					startActivity(ActivityUsageHistory_.intentBuilder(ActivityUsage.this).build());
    					break;
    				}
    	        }
        });

        CGCustomeListDialog dialog = builder.create();
        dialog.show();
	}
}
