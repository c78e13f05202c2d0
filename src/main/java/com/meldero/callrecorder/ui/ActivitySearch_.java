/*
 * Extends ActivitySearch to bind its views and clicks once content is set. onCreate runs an empty
 * extras step, the base onCreate, then inflates the search layout. Each setContentView overload
 * finds the views, wires the badge to goBack and the clear button to clearSearch, and calls
 * initViews, which needs those fields.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ActivitySearch_
    extends ActivitySearch
{

    public static ActivitySearch_$IntentBuilder_ intentBuilder(Context context)
    {
        return new ActivitySearch_$IntentBuilder_(context);
    }

    /**
     * Ignores the saved state; nothing runs before super.onCreate.
     */
    private void initExtras(Bundle savedInstanceState)
    {
    }

    /**
     * initViews must come last, because it uses resultContainer and searchInput; listeners attach
     * only to views the layout has.
     */
    private void bindViews()
    {
        emptyView = (TextView)findViewById(com.meldero.callrecorder.R.id.emptyView);
        resultContainer = (LinearLayout)findViewById(com.meldero.callrecorder.R.id.search_result);
        clearButton = findViewById(com.meldero.callrecorder.R.id.clearButton);
        searchInput = (AutoCompleteTextView)findViewById(com.meldero.callrecorder.R.id.editSearch);
        // In this layout the badge view acts as the back control.
        View view = findViewById(com.meldero.callrecorder.R.id.badgeSyn);
        if(view != null)
            view.setOnClickListener(new SearchBadgeClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.clearButton);
        if(view != null)
            view.setOnClickListener(new SearchClearClickListener(this));
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        initExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(com.meldero.callrecorder.R.layout.activity_search);
    }

    /**
     * Each overload binds after super, so setting content twice builds a second list and a second
     * set of listeners.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        bindViews();
    }

    public ActivitySearch_()
    {
    }

    static class SearchBadgeClickListener implements View.OnClickListener
    {
        private final ActivitySearch_ activity;

        SearchBadgeClickListener(ActivitySearch_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.goBack();
        }
    }

    static class SearchClearClickListener implements View.OnClickListener
    {
        private final ActivitySearch_ activity;

        SearchClearClickListener(ActivitySearch_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.clearSearch();
        }
    }
}
