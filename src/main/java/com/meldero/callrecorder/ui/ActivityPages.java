/*
 * Main tabbed screen that ties account and VIP state to the action bar's message button and a
 * floating banner view. Three broadcast receivers are registered in onCreate and unregistered in
 * onDestroy; they redraw the banner or run a VIP check when login or VIP broadcasts arrive.
 * onCustomizeButtons does the first-run work: badge, update check, shortcut guide, welcome
 * notification and dialog, and the auto-detection screen. It then wires tab changes to
 * refreshButtons, looks up floatView and draws it. Back presses go to the current tab fragment
 * first, then to a two-press exit driven by handler messages, and push content keeps the banner
 * from being hidden until settings return RESULT_OK.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGApplication;
import com.meldero.callrecorder.CGNotificationCenter;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.exception.CGNoEnoughSpaceException;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.module.impl.PncVipInfo;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.OnPushActivityCallback;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.OnPushAnnouncementCallback;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.PushActivity;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.PushAnnouncement;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.tools.CGVipInfoChecker;
import com.meldero.callrecorder.tools.CGVipInfoChecker$OnCheckVipInfoCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;

public class ActivityPages extends ActivityBaseWithActionBar {

    /**
     * Supplies the current tab fragment; the back, edit and button-visibility hooks all cast it to
     * FragmentBase.
     */
    CGCustomeTabHost tabHost;

    /**
     * Reassigned from the action bar on each updateMessageButton call.
     */
    BadgeButton badgeButton3;
    /**
     * Looked up at the end of onCustomizeButtons; refreshVipStatus and the push handlers
     * dereference it, so they rely on that lookup having run.
     */
    CustomFloatView floatView;

    public final String tag = ActivityPages.class.getSimpleName();
    /**
     * Fetched once when the activity object is constructed and shared by every method here.
     */
    CGSharedPreferenceImpl preferences = AppDelegate.getInstance().getPreferences();
    /**
     * While true, refreshVipStatus hides floatView for accounts that are not both status 0 and
     * expired. Push content sets it false so the banner stays, and a RESULT_OK settings result
     * sets it true again.
     */
    private boolean showBanner;
    
    /**
     * Login broadcasts only redraw the banner from stored account info through refreshVipStatus.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            
            refreshVipStatus();
        }
        
    };
    
    /**
     * A VIP broadcast runs a check that shows a dialog for each outcome. The expired broadcast
     * below runs it quietly, redrawing the banner only if the user is still VIP.
     */
    private BroadcastReceiver vipReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            
            checkVip(true);
        }
        
    };
    
    private BroadcastReceiver vipExpiredReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            
            checkVip(false);
        }
        
    };
    
    /**
     * Banner hiding starts enabled and stays so until a push announcement or activity arrives.
     */
    public ActivityPages(){
        showBanner = true;
    }
    /**
     * Message 0 shows the press-again hint and -1 finishes. consumeBackPress sends 0 and a no-op
     * message 1 delayed 2000 ms, which marks the window for a second press.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case 0:
                Toast.makeText(getActivity(), R.string.hit_again_exit, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                finish();
                break;
            }
        }
        
    };
    
    /**
     * Turns on analytics debug mode and starts an update check that shows its own prompt; the
     * download listener's callbacks are empty, so download progress is not acted on.
     */
    private void initUmengAgent(){
        
        MobclickAgent.setDebugMode(true);

        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.update(this);

        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
            @Override
            public void OnDownloadStart() {
            }
            @Override
            public void OnDownloadUpdate(int aArg0) {
            }
            @Override
            public void OnDownloadEnd(int aArg0, String aArg1) {
            }
        });

    }
    
    /**
     * While the shortcut preference is false, the guide dialog shows. Its negative button creates
     * the shortcut and sets the preference, while the settings button leaves the preference unset,
     * so the guide shows again on the next run.
     */
    private void showGuideIfNeeded(){
        boolean toCreate = preferences.isShouldCreateShortcut();
        if(!toCreate){
            setEditing(true);
        }
    }

    /**
     * The badge is shown only on the first run; the flag is set right after, so later launches
     * draw the button without it.
     */
    private void initFloatButton(){
        boolean first = preferences.isBadgeFirstShown();
        if(!first){
            updateMessageButton(true);
            preferences.setBadgeFirstShown(true);
        }else{
            updateMessageButton(false);
        }
    }
    
    /**
     * No account shows style 0. Status 0 and expired shows style 1 and clears the announcement
     * tool. Otherwise the banner is hidden only while showBanner is true. Example: a status 2
     * account after a push announcement leaves floatView as it was.
     */
    final void refreshVipStatus(){
        
        PncAccountInfo accountInfo = preferences.getAccountInfo();
        if(accountInfo == null){
            floatView.showStyle(0);
        }else {
            PncVipInfo vipInfo = accountInfo.getVipInfo();
            if(vipInfo.getStatus()==0 && vipInfo.isExpired()){
                floatView.showStyle(1);
                CGAnnoucementActivityTool.getInstance().clear();
            }else{
                if(showBanner){
                    floatView.hide();
                }
            }

        }
    }
    
    /**
     * Builds a launcher broadcast that installs or removes a home shortcut whose target is an
     * action intent started in a new task; duplicate=false asks the launcher not to add a second
     * copy.
     */
    public static void updateShortcut(final Context aContext, final boolean aAdd) {
        
        Intent intent = new Intent();  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The comparison is strict, so API 11 itself gets only NEW_TASK and CLEAR_TASK is added
        // from 12 up.
        if (Build.VERSION.SDK_INT > 11)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.setAction("com.meldero.action.MELDERO_DIAL_PAD");
        
        // Only the broadcast action differs between adding and removing; both cases attach the
        // same name, icon and target extras.
        Intent shortcutIntent;
        if (aAdd) {
            shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
        }
        else {
            shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");  
        }
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                aContext, 
                R.drawable.scut_icon);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, aContext.getString(R.string.shortcut_name));  
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        
        aContext.sendBroadcast(shortcutIntent);  
    }
    
    /**
     * With aShowResult true, every outcome shows a dialog. With false, VIP users only get the
     * banner redrawn, status 0 stays silent, and a null answer still shows the offline tip.
     */
    private void checkVip(final boolean aShowResult){
        CGVipInfoChecker.create(getActivity(), new CGVipInfoChecker$OnCheckVipInfoCallback(){

            @Override
            public void onVipInfoChecked(PncVipInfo aVipInfo) {
                // Status 1 (trial) and 2 count as VIP, 0 as not VIP; no answer means offline.
                switch (aVipInfo == null ? -1 : aVipInfo.getStatus()) {
                case 1:
                case 2:
                    if(aShowResult){
                        CGHelper.showVipWarning(getActivity());
                    }else{
                        refreshVipStatus();
                    }
                    
                    break;
                case 0:
                    if(aShowResult){
                        CGHelper.showVipConfirm(getActivity(), ActivityBecomeVip_.class);
                    }
                    break;
                default:
                    CGHelper.showOfflineTip(getActivity());
                }
            }

        }).check();
    }
    
    /**
     * Sets the message button's look and click target from stored account info. No account opens
     * login for result 65531, status 1 or 2 opens the message center, and any other status opens
     * login without a result; aAnimated only controls the badge.
     */
    private void updateMessageButton(boolean aAnimated){
        
        badgeButton3 = badgeButton3Source();
        badgeButton3.setBackgroundDrawable(null);
        PncAccountInfo accountInfo = preferences.getAccountInfo();
        if(accountInfo == null){
            badgeButton3.setBackgroundResource(R.drawable.highlighted_home);
            badgeButton3.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View arg0) {
                    // Request code 65531 is routed by the subclass's onActivityResult to
                    // onSettingsResult, which turns banner hiding back on for RESULT_OK.
                    startActivityForResult(ActivityLogin_.newIntentBuilder(ActivityPages.this).getIntent(), 65531);
                }
                
            });
        }else{
            PncVipInfo vipInfo = accountInfo.getVipInfo();
            if(vipInfo.getStatus() == 2 || vipInfo.getStatus() == 1){
                badgeButton3.setBackgroundResource(R.drawable.event_button);
                badgeButton3.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(ActivityPages.this, ActivityMessageCenter_.class);
                        startActivity(intent);
                    }
                    
                });
            }else {
                badgeButton3.setBackgroundResource(R.drawable.highlighted_home);
                badgeButton3.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = ActivityLogin_.newIntentBuilder(ActivityPages.this).getIntent();
                        startActivity(intent);
                    }
                    
                });
            }

        }
        
        // The badge follows aAnimated, and the button is made visible in every branch.
        badgeButton3.setBadgeVisible(aAnimated);
        badgeButton3.setVisibility(View.VISIBLE);
        
    }
    
    /**
     * On this page the action bar's badge button is the message button.
     */
    BadgeButton badgeButton3Source() {
        return getBadgeButton();
    }

    @Override
    protected boolean isMoreButtonVisible() {

        return true;
    }
    
    /**
     * Leaving edit mode while the first tab is current opens the search screen with search type 1.
     */
    @Override
    protected void onLeaveEdit() {
        super.onLeaveEdit();
        if (tabHost.getCurrentItem() == 0) {
            Intent intent = ActivitySearch_.intentBuilder(this).build();
            intent.putExtra("extra_search_type", 1);
            startActivity(intent);
        }
    }
    
    /**
     * Returns the current tab fragment as FragmentBase for consumeBackPress and
     * isEditButtonVisible; a fragment of another type makes the cast throw.
     */
    public FragmentBase updateButtonVisibility() {
        return (FragmentBase)tabHost.getCurrentFragment();
    }

    /**
     * Requires a mounted SD card and 1024*1024*5 = 5,242,880 free bytes. Each caught exception
     * shows a warning dialog that cannot be cancelled and has only an OK button; other exceptions
     * pass through.
     */
    void checkStorage() {
        try {
            CGUtil.isSdCardMounted();
            CGUtil.checkFreeSpace(1024 * 1024 * 5);

        } catch (CGNoEnoughSpaceException e) {
            new CGCustomDialog$Builder(this)
                .setTitle(R.string.dialog_title_warning)
                .setCancelable(false)
                .setMessage(R.string.message_need_space)
                .setPositiveButton(R.string.action_ok, null)
                .create()
                .show();
        } catch (SDCardNotFoundException e) {
            new CGCustomDialog$Builder(this)
                .setTitle(R.string.dialog_title_warning)
                .setCancelable(false)
                .setMessage(R.string.message_no_sd_card)
                .setPositiveButton(R.string.action_ok, null)
                .create()
                .show();
        }
    }

    /**
     * The storage check waits until the window is attached so the dialogs have a window to show
     * in; the subclass delays it another second.
     */
    @Override
    public void onAttachedToWindow() {
        checkStorage();
    }

    /**
     * Only a RESULT_OK result whose extra_url fully matches the server URL plus
     * /testing?result=success starts a VIP check with dialogs; String.matches must match the whole
     * string, so any trailing parameters stop it.
     */
    void handleUrlResult(final int aResultCode, final Intent aData) {
        if (aResultCode == Activity.RESULT_OK) {
            String url = aData.getStringExtra("extra_url");
            if (url.matches(AppDelegate.getInstance().getServerUrl() + "/testing\\?result=success")) {
                checkVip(true);
            }
        }
    }

    @Override
    void clearDrawables(TextView aTextView) {
        super.clearDrawables(aTextView);
    }

    /**
     * showBanner is cleared before delegating, so a later refreshVipStatus keeps the announcement
     * in floatView instead of hiding it.
     */
    @Override
    public void onPushAnnouncement(CGAnnoucementActivityTool.PushAnnouncement announcement, boolean alter) {
        showBanner = false;
        super.onPushAnnouncement(announcement, alter);
        floatView.showAnnouncement(announcement);
    }
    
    /**
     * Like announcements, this stops later refreshes from hiding floatView; the view is updated
     * before the superclass result is returned.
     */
    @Override
    public boolean onPushActivity(CGAnnoucementActivityTool.PushActivity aActivity, boolean aOnlyId) {
        showBanner = false;
        floatView.showPushActivity(aActivity);
        
        return super.onPushActivity(aActivity, aOnlyId);
    }
    @Override
    protected boolean onEditToggled(final boolean aNewValue) {
        // Whether the edit toggle applies is decided by the current tab fragment's isCacheEnabled.
        return ((FragmentBase)tabHost.getCurrentFragment()).isCacheEnabled(aNewValue);
    }

    /**
     * Only RESULT_OK turns banner hiding back on and redraws; other codes leave showBanner
     * unchanged.
     */
    void onSettingsResult(final int aResultCode) {
        if(aResultCode == Activity.RESULT_OK){
            showBanner = true;
            refreshVipStatus();
        }
    }
    
    /**
     * Leaving and entering edit mode are decided by the tab host, through handleNext and
     * handleBack in that order.
     */
    @Override
    protected boolean canExitEdit() {
        return tabHost.handleNext();
    }
    
    @Override
    protected boolean canEnterEdit() {
        
        return tabHost.handleBack();
    }

    @Override
    protected boolean consumeBackPress() {
        FragmentBase fragment = updateButtonVisibility();
        // Back is always consumed here. If the fragment does not handle it, the hint shows and a
        // second press within 2000 ms finishes the page.
        if(!fragment.shouldHandleBack()){
            // A pending message 1 means the first press came less than 2000 ms ago, so the timer
            // is cancelled and -1 finishes the page. Example: presses at 0 ms and 1500 ms exit,
            // while presses at 0 ms and 2500 ms show the hint twice.
            if(handler.hasMessages(1)){
                handler.removeMessages(1);
                handler.sendEmptyMessage(-1);
            }else{
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        }
        return true;
        
    }

    @Override
    protected boolean isEditButtonVisible() {
        // The edit button follows the current fragment's isAutoRefresh.
        return updateButtonVisibility().isAutoRefresh();
    }
    
    @Override
    protected boolean isSearchButtonVisible() {
        return true;
    }
    /**
     * With needShowDialog false, the shortcut is created and the preference set at once, with no
     * dialog.
     */
    protected void setEditing(final boolean needShowDialog){
        if (needShowDialog) {
            CGCustomDialog dialog = new CGCustomDialog$Builder(getActivity())
                                .setMessage(R.string.create_shortcut_guide)
                                .setPositiveButton(R.string.goto_shortcut_setting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityShortcutSettings_.intent(ActivityPages.this).start();
                                    }
                                })
                                .setNegativeButton(R.string.exit_shortcut_guide, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        updateShortcut(ActivityPages.this, true);
                                        preferences.setShouldCreateShortcut(true);
                                    }
                                }).create();
            dialog.show();
        }else{
            updateShortcut(ActivityPages.this, true);
            preferences.setShouldCreateShortcut(true);
        }
    }
    
    /**
     * markFirstLaunchDone comes after the isFirstLaunched check, so the welcome notification and
     * dialog appear only on the first run.
     */
    @Override
    void onCustomizeButtons() {
        super.onCustomizeButtons();

        initFloatButton();
        initUmengAgent();
        showGuideIfNeeded();
        if (preferences.isFirstLaunched()) {
            // Tapping the welcome notification opens the message center.
            Intent intent = new Intent(this, ActivityMessageCenter_.class);
            ((CGNotificationCenter)CGNotificationCenter.getInstance(this)).showNotification(
                10004, 
                getString(R.string.app_name), 
                getString(R.string.welcome_message), 
                intent, 
                true, 
                true);
            CGCustomDialog dialog = new CGCustomDialog$Builder(this)
                .setMessage(getString(R.string.welcome_dialog))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();
            dialog.show();
        }
        preferences.markFirstLaunchDone();
        // The auto-detection screen opens marked as coming from the guide, and the preference is
        // set straight away, so it is not reopened even if the user leaves early.
        if(!preferences.isAutoDetect()){
            Intent intent = ActivityAutomaticDetection_.intent(this).build();
            intent.putExtra("extra_from_guiding", true);
            startActivity(intent);
            preferences.setAutoDetect(true);
        }
        tabHost.setOnFragmentChangedListener(new CGCustomeTabHost$OnFragmentChangedListener() {
            @Override
            public void onFragmentChanged(int aPosition, android.support.v4.app.Fragment aFragment) {
                refreshButtons();
            }
        });
        // floatView is looked up here, just before the first refreshVipStatus that draws into it.
        floatView = (CustomFloatView)findViewById(R.id.float_view);
        refreshVipStatus();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks the application as started and registers the three receivers; onDestroy undoes
        // both, so each registration needs a matching unregister there.
        super.onCreate(savedInstanceState);
        ((CGApplication)getApplicationContext()).setStarted(true);
        AppDelegate.getInstance().updateNotification();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldero.action.LOGIN_SUCCESS");
        getActivity().registerReceiver(loginReceiver, filter);
        
        IntentFilter vipFilter = new IntentFilter("com.meldero.action.USER_IS_VIP");
        getActivity().registerReceiver(vipReceiver, vipFilter);
        
        IntentFilter vipExpiredFilter = new IntentFilter("com.meldero.action.VIP_EXPIRED");
        getActivity().registerReceiver(vipExpiredReceiver, vipExpiredFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CGApplication)getApplicationContext()).setStarted(false);
        getActivity().unregisterReceiver(loginReceiver);
        getActivity().unregisterReceiver(vipReceiver);
        getActivity().unregisterReceiver(vipExpiredReceiver);
    }
    @Override
    protected void onPause() {
        // While paused, the app delegate takes both push callbacks. onStart points the
        // announcement callback back at this activity and removes the delegate's activity
        // callback, and onResume removes that callback again.
        super.onPause();
        CGAnnoucementActivityTool.getInstance().addActivityCallback(0,
                AppDelegate.getInstance());
        
        CGAnnoucementActivityTool.getInstance().setAnnouncementCallback((CGAnnoucementActivityTool.OnPushAnnouncementCallback)AppDelegate.getInstance());
    }
    @Override
    protected void onResume() {
        CGAnnoucementActivityTool.getInstance().removeActivityCallback((CGAnnoucementActivityTool.OnPushActivityCallback)AppDelegate.getInstance());
        super.onResume();
        Intent intent = getIntent();
        // The extra is removed after use, so a later resume with the same intent does not show the
        // badge again.
        if (intent.hasExtra("extra_forward_mainpage")) {
            updateMessageButton(true);
            intent.removeExtra("extra_forward_mainpage");
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        CGAnnoucementActivityTool.getInstance().setAnnouncementCallback((CGAnnoucementActivityTool.OnPushAnnouncementCallback)this);
        CGAnnoucementActivityTool.getInstance().removeActivityCallback((CGAnnoucementActivityTool.OnPushActivityCallback)AppDelegate.getInstance());
    }
}
