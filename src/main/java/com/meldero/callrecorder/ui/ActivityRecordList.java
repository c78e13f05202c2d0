/*
 * Shows the records of one contact named by launch extras. onCustomizeButtons reads name, number
 * and source from the Intent, fills or hides the contact panel, and listens for tab changes so the
 * action bar is refreshed. Edit toggling is handed to the FragmentRecordList in the first tab.
 * callNumber, sendSms and addToContacts build system Intents from the stored number.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.meldero.callrecorder.R;

/**
 * Display a list of records of a contact.
 */
public class ActivityRecordList extends ActivityBaseWithActionBar {

    private String name;
    private String number;

    TextView primaryText;

    TextView secondaryText;

    CGCustomeTabHost tabHost;
    FragmentRecordList recordFragment;

    /**
     * Lazily looks up the record list fragment of the first tab.
     */
    protected FragmentRecordList updateButtonVisibility() {
        // The fragment is fetched once, and later calls return the cached one. Tab 0 must hold a
        // FragmentRecordList, or the cast throws ClassCastException.
        if (recordFragment == null){
            recordFragment = (FragmentRecordList)tabHost.getFragment(0);
        }
        return recordFragment;
    }

    @Override
    protected boolean onEditToggled(boolean result) {
        // The fragment's isCacheEnabled, given the requested state, decides the result.
        return updateButtonVisibility().isCacheEnabled(result);
    }

    @Override
    protected boolean isSearchButtonVisible(){
        return true;
    }

    void callNumber() {
        // Example: number 5551234 gives tel:5551234. ACTION_CALL places the call directly rather
        // than opening the dialer.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(callIntent);
    }

    void sendSms() {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        startActivity(smsIntent);
    }

    void addToContacts() {
        // The insert screen opens, with the number prefilled, only when name equals number;
        // otherwise nothing happens. name is set in onCustomizeButtons, so this expects that
        // method to have run with the extra present.
        if (name.equals(number)) {
            Intent addContactIntent = new Intent(
                    Intent.ACTION_INSERT,
                    Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
            addContactIntent.setType("vnd.android.cursor.dir/person");
            addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
            startActivity(addContactIntent);
        }
    }

    @Override
    void onCustomizeButtons() {
        super.onCustomizeButtons();

        setTitleText(getString(2131165250));
        //prepare data for list
        name = getIntent().getStringExtra("extra_name");
        number = getIntent().getStringExtra("extra_number");
        // matchSource is -1 when the extra is absent, which hides the contact panel below.
        int matchSource = getIntent().getIntExtra("extra_source", -1);
        // When name is null, neither drawable call runs, so the text keeps whatever drawables the
        // layout gave it.
        if (name != null) {
            if (name.equals(number)) {
                //add contact icon
                primaryText.setCompoundDrawablesWithIntrinsicBounds(2130837771, 0, 0, 0);
            } else {
                primaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // Only source 1 shows the panel, with the number as primary text and the name as secondary
        // text.
        if (matchSource == 1) {
            primaryText.setText(number);
            secondaryText.setText(name);
        } else {
            findViewById(R.id.contactInfoPanel).setVisibility(View.GONE);
        }

        tabHost.setOnFragmentChangedListener(new RecordListFragmentChangeListener(this));
    }

    @Override
    protected boolean canExitEdit() {
        return tabHost.handleNext();
    }

    @Override
    protected boolean canEnterEdit() {
        return tabHost.handleBack();
    }

    /**
     * The action bar follows the tab shown.
     */
    static class RecordListFragmentChangeListener implements CGCustomeTabHost$OnFragmentChangedListener {
        private final ActivityRecordList activity;

        RecordListFragmentChangeListener(ActivityRecordList activity) {
            this.activity = activity;
        }

        /**
         * Position and fragment are ignored; any tab change refreshes the buttons.
         */
        @Override
        public void onFragmentChanged(int position, android.support.v4.app.Fragment fragment) {
            activity.refreshButtons();
        }
    }
}
