/*
 * Shows a record list screen whose title and contact requests depend on the "flag" Intent extra.
 * onCustomizeButtons sets the title, finds the list fragment by tag and makes button 3 open the
 * popup menu. Choosing an item in that menu first checks the SD card. It then asks the fragment to
 * open contacts for the flag with a second argument of 0, 1 or 2, or shows a toast if the check
 * throws.
 */
package com.meldero.callrecorder.ui;

import android.view.MenuItem;
import android.view.View;

import com.meldero.callrecorder.R;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.tools.CGUtil;

public class ActivityRecordType extends ActivityBaseWithActionBar
{
    private int recordFlag;
    FragmentListNew listFragment;

    @Override
    protected boolean isSearchButtonVisible()
    {
        return true;
    }

    @Override
    protected boolean isMoreButtonVisible()
    {
        return true;
    }

    @Override
    void onCustomizeButtons()
    {
        // Defaults to 4 when the extra is absent; only 0, 1 and 2 set a title, and any other value
        // keeps the existing one.
        recordFlag = getIntent().getIntExtra("flag", 4);
        if (recordFlag == 0)
        {
            getTitleView().setText(getString(2131165334));
        }
        else if (recordFlag == 1)
        {
            getTitleView().setText(getString(2131165335));
        }
        else if (recordFlag == 2)
        {
            getTitleView().setText(getString(2131165336));
        }
        listFragment = (FragmentListNew)getSupportFragmentManager().findFragmentByTag("fragment_list");

        // 设置按钮
        setButtonVisible(2, false);
        getButtonById(4).setBackgroundResource(2130837512);
        getButtonById(3).setBackgroundResource(2130837516);

        getButtonById(3).setOnClickListener(
                new RecordTypeClickListener(this));

    }

    @Override
    protected int getMenuResId(int index)
    {
        // Every index gets the same menu resource.
        return 2131689473;
    }

    @Override
    protected boolean onPopupMenuItemSelected(int featureId, MenuItem item)
    {
        // Only feature 4 is handled, and the method returns false in every case.
        if (featureId == 4)
            try
            {
                // A thrown SDCardNotFoundException skips the menu action and shows a toast
                // instead.
                CGUtil.isSdCardMounted();
                switch (item.getItemId())
                {
                    case R.id.action_all_records:
                        listFragment.openContacts(recordFlag, 0);
                        break;
                    case R.id.action_grab_incoming:
                        listFragment.openContacts(recordFlag, 1);
                        break;
                    case R.id.action_grab_outgoing:
                        listFragment.openContacts(recordFlag, 2);
                        break;
                }
            }
            catch (SDCardNotFoundException e)
            {
                e.printStackTrace();
                showToastRes(2131165531);
            }
        return false;
    }

    /**
     * The search place holds the add button, which opens the add menu.
     */
    static class RecordTypeClickListener implements View.OnClickListener
    {
        private final ActivityRecordType activity;

        RecordTypeClickListener(ActivityRecordType activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.showPopupMenu(v);
        }
    }
}
