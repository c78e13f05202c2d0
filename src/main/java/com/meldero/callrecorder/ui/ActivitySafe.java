/*
 * Drives the action bar of a two-tab screen from the current tab and its fragment.
 * onCustomizeButtons marks the intent with extra_safe, picks the start tab from extra_source, and
 * refreshes buttons whenever the tab changes. Edit-state hooks delegate to the tab host or to the
 * current FragmentBase.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;

public class ActivitySafe extends ActivityBaseWithActionBar
{

    /**
     * Bound from the layout by ActivitySafe_; every method here dereferences it, so none may run
     * before content is set.
     */
    CGCustomeTabHost tabHost;

    public ActivitySafe()
    {
    }

    /**
     * After the base step, only tab 0 opens search, with search type 1 and the safe flag set.
     */
    @Override
    protected void finishEditing()
    {
        super.finishEditing();
        if(tabHost.getCurrentItem() == 0)
        {
            Intent intent = ActivitySearch_.intentBuilder(this).build();
            intent.putExtra("extra_search_type", 1);
            intent.putExtra("extra_safe", true);
            startActivity(intent);
        }
    }

    @Override
    protected boolean isSearchButtonVisible()
    {
        return true;
    }

    @Override
    protected boolean isEditButtonVisible()
    {
        return ((FragmentBase)tabHost.getCurrentFragment()).isAutoRefresh();
    }

    @Override
    protected boolean isMoreButtonVisible()
    {
        return false;
    }

    @Override
    void onCustomizeButtons()
    {
        super.onCustomizeButtons();
        setTitleRes(com.meldero.callrecorder.R.string.safe);
        getIntent().putExtra("extra_safe", true);
        // A missing extra defaults to 1; source 1 selects tab 0 and any other value selects tab 1.
        int source = getIntent().getIntExtra("extra_source", 1);
        tabHost.setCurrentTab(source != 1 ? 1 : 0);
        refreshDoneButton();
        tabHost.setOnFragmentChangedListener(new SafeFragmentChangedListener(this));
    }

    @Override
    protected boolean canExitEdit()
    {
        return tabHost.handleNext();
    }

    @Override
    protected boolean canEnterEdit()
    {
        return tabHost.handleBack();
    }

    /**
     * The current fragment must be a FragmentBase for the cast to succeed; its answer for the new
     * state is returned.
     */
    @Override
    protected boolean onEditToggled(boolean editing)
    {
        return ((FragmentBase)tabHost.getCurrentFragment()).isCacheEnabled(editing);
    }

    /**
     * The action bar follows the tab shown.
     */
    static class SafeFragmentChangedListener implements CGCustomeTabHost$OnFragmentChangedListener
    {
        private final ActivitySafe activity;

        SafeFragmentChangedListener(ActivitySafe activity)
        {
            this.activity = activity;
        }

        @Override
        public void onFragmentChanged(int position, android.support.v4.app.Fragment fragment)
        {
            activity.refreshButtons();
        }
    }
}
