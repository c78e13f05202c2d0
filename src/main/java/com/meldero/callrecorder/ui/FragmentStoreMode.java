/*
 * Lets the user pick how recordings of one phone number are stored, as a mode kept per number by
 * CGDatabaseHelper: 0 for the VIP radio, 1 for the local radio, 2 for the third radio. The number
 * comes from the "extra_number" extra of the activity intent. Choosing VIP may first require a
 * login (request code 1) and then an upgrade screen (request code 0). Their results come back
 * through onLoginResult and onVipResult, which store mode 0 on success and otherwise restore the
 * radios from the database.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.database.CGDatabaseHelper;
import com.garrezo.lib.service.account.AccountInfo;

public class FragmentStoreMode extends FragmentBase implements View.OnClickListener {
    RadioButton vipModeRadio;

    RadioButton localModeRadio;

    RadioButton thirdModeRadio;

    /**
     * Both are set in initViews, which must run before any click or activity result.
     */
    private CGSharedPreferenceImpl preferences;
    private CGDatabaseHelper database;
    private String phoneNumber;

    /**
     * Clears all three radios, then checks the one for the given mode. Mode 4 falls back to the
     * preference default, so a stored 4 with a default of 1 checks the local radio; any other
     * value leaves all three unchecked.
     */
    private void selectMode(int mode) {
        vipModeRadio.setChecked(false);
        localModeRadio.setChecked(false);
        thirdModeRadio.setChecked(false);

        switch (mode) {
            case 1:
                localModeRadio.setChecked(true);
                break;
            case 0:
                vipModeRadio.setChecked(true);
                break;
            case 2:
                thirdModeRadio.setChecked(true);
                break;
            case 4:
                // fall back to the user's default store mode
                selectMode(preferences.getDefaultStoreMode());
                break;
        }
    }

    void initViews() {
        database = CGDatabaseHelper.getInstance(getActivity());
        preferences = AppDelegate.getInstance().getPreferences();
        phoneNumber = getSessionIntent().getStringExtra("extra_number");
        selectMode(database.getStoreMode(phoneNumber));

        vipModeRadio.setOnClickListener(this);
        localModeRadio.setOnClickListener(this);
        thirdModeRadio.setOnClickListener(this);
    }

    /**
     * Protected so that a subclass can take the number from a different intent.
     */
    protected Intent getSessionIntent() {
        return getActivity().getIntent();
    }

    /**
     * After a successful login, a VIP account is given mode 0 at once. A non-VIP account keeps its
     * stored mode, sees a hint and is sent to the upgrade screen with request code 0, so
     * onVipResult completes the flow. A cancelled login restores the stored mode.
     */
    void onLoginResult(int result) {
        if (result == Activity.RESULT_OK) {
            // The account is read from the preferences here, while onClick reads it from
            // AppDelegate.
            if (AppDelegate.getInstance().getPreferences().getAccount().isVip()) {
                vipModeRadio.setChecked(true);
                database.setStoreMode(phoneNumber, 0);
                selectMode(0);
            } else {
                selectMode(database.getStoreMode(phoneNumber));
                showHint(2131165331);
                startActivityForResult(ActivityBecomeVip_.createIntentBuilder(getActivity()).build(), 0);
            }
        } else {
            selectMode(database.getStoreMode(phoneNumber));
        }
    }

    /**
     * Mode 0 is stored only when the upgrade screen reports RESULT_OK; any other result restores
     * the stored mode.
     */
    void onVipResult(int result) {
        if (result == Activity.RESULT_OK) {
            database.setStoreMode(phoneNumber, 0);
            selectMode(0);
        } else {
            selectMode(database.getStoreMode(phoneNumber));
        }
    }

    @Override
    public void onClick(View view) {
        // Null when no account is logged in, which sends the VIP choice to the login screen.
        AccountInfo account = AppDelegate.getInstance().getAccount();

        switch (view.getId()) {
            case R.id.radioBtnVIP:
                // Example: with no account and stored mode 1, the login screen starts, and the
                // selectMode call below keeps the local radio checked until onLoginResult.
                if (account == null) {
                    startActivityForResult(ActivityLogin_.newIntentBuilder(getActivity()).getIntent(), 1);
                } else if (!account.isVip()) {
                    startActivityForResult(ActivityBecomeVip_.createIntentBuilder(getActivity()).build(), 0);
                } else {
                    database.setStoreMode(phoneNumber, 0);
                }
                break;
            case R.id.radioBtnLocal:
                database.setStoreMode(phoneNumber, 1);
                break;
            case R.id.radioBtnThird:
                database.setStoreMode(phoneNumber, 2);
                break;
        }
        // the radios are not grouped: only the stored mode stays checked
        selectMode(database.getStoreMode(phoneNumber));
    }

}
