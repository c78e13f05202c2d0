/*
 * Searches recorded sessions as the user types and shows matches in a list built at runtime.
 * initViews whitens the window, builds the list from the extra_search_type intent extra, and wires
 * an autocomplete prompt adapter that reports filter completion to this activity. Text changes
 * call search, which rebinds the list with the query; the list reports load completion through
 * onDataFinished, which toggles the empty view. Tapping a result opens ActivityRecordList_ for
 * that number, and touching the list hides the keyboard. One ProgressDialog is kept in a field so
 * that showProgress and hideProgress pair up.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.ui.adapter.SearchPromptAdapter;
import com.meldero.callrecorder.ui.adapter.SessionArrayAdapter.ItemSession;

import java.util.ArrayList;

public class ActivitySearch extends Activity
    implements CGSessionListView.OnLoadDataFinishListener, ISearchHolder, SearchPromptAdapter.OnFilterFinishListener
{

    /**
     * Set only by setupList for search type 1, so every method that uses it requires that type.
     */
    private CGSearchableListView listView;
    LinearLayout resultContainer;
    TextView emptyView;
    View clearButton;
    AutoCompleteTextView searchInput;
    /**
     * Non-null exactly while a dialog is shown; this keeps a second dialog from stacking on the
     * first.
     */
    private ProgressDialog progressDialog;
    private SearchPromptAdapter promptAdapter;

    public ActivitySearch()
    {
        progressDialog = null;
    }

    /**
     * Passes this activity as holder with the query text; results arrive later through the list's
     * callbacks such as onDataFinished.
     */
    final void search(String queryString)
    {
        listView.bindHolder(this, queryString);
    }

    private void setupList()
    {
        // A value of -1 marks a missing extra and aborts with a RuntimeException; only type 1 is
        // handled, so callers must send 1 for the code after the switch to have a list to lay out.
        int searchType = getIntent().getIntExtra("extra_search_type", -1);
        if(searchType == -1)
            throw new RuntimeException("What are you searching for??");
        switch(searchType)
        {
          case 1:
            // extra_safe defaults to false; the flag goes both to setFavoritesOnly and to the
            // preparer, which forwards it to each opened record list.
            boolean favoritesOnly = getIntent().getBooleanExtra("extra_safe", false);
            listView = (CGSessionListView)LayoutInflater.from(this).inflate(com.meldero.callrecorder.R.layout.view_list_sessions, null);
            listView.setOnTouchListener(new SearchListTouchListener(this));
            CGSessionListView sessionListView = (CGSessionListView)listView;
            sessionListView.setOnLoadDataFinishListener(this);
            sessionListView.setFavoritesOnly(favoritesOnly);
            // The list's own empty view is turned off; emptyView in this layout shows the
            // not-found texts instead.
            sessionListView.setEmptyViewShown(false);
            sessionListView.setOnPrepareItemClickIntent(new SearchItemIntentPreparer(this, favoritesOnly));
            break;
        }
        // -1 for width and height is MATCH_PARENT, so the list fills resultContainer.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -1);
        listView.setLayoutParams(params);
        resultContainer.addView(listView);
    }

    final Activity getHostActivity()
    {
        return this;
    }

    public void showLoading()
    {
        showMessage(com.meldero.callrecorder.R.string.loading);
    }

    public void showMessage(int msgId)
    {
        showProgress(getString(msgId));
    }

    /**
     * Only the first call creates and shows a dialog; while one is up, later calls drop their
     * message, so the text stays until hideProgress clears the field. The user cannot cancel it.
     */
    public void showProgress(String msg)
    {
        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog is shown; nulling the field lets the next showProgress create a
     * fresh one.
     */
    public void hideProgress()
    {
        if(progressDialog != null)
        {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Must run after views are bound, since setupList needs resultContainer and the adapter needs
     * searchInput; ColorDrawable(-1) is opaque white.
     */
    void initViews()
    {
        getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        setupList();
        ArrayList items = new ArrayList();
        promptAdapter = new SearchPromptAdapter(this, com.meldero.callrecorder.R.layout.listitem_search_prompt, items);
        promptAdapter.setOnFilterFinishListener(this);
        // A threshold of 1 offers prompts from the first typed character.
        searchInput.setThreshold(1);
        searchInput.setAdapter(promptAdapter);
        searchInput.setOnItemClickListener(new SearchPromptItemClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Shows not-found only when the list is empty and a query exists; for example 0 rows with
     * "abc" shows it (0 is VISIBLE), while 0 rows with empty text hides it (8 is GONE).
     */
    @Override
    public void onDataFinished()
    {
        if(listView.getCount() == 0 && !TextUtils.isEmpty(searchInput.getText()))
        {
            emptyView.setVisibility(0);
            emptyView.setText(com.meldero.callrecorder.R.string.result_not_found);
        } else
        {
            emptyView.setVisibility(8);
        }
    }

    /**
     * Setting null text fires SearchTextWatcher, whose empty branch hides emptyView and clears the
     * list.
     */
    void clearSearch()
    {
        searchInput.setText(null);
    }

    @Override
    public void showNoResult()
    {
        // All three must hold: no prompts, non-empty input, and input that CGUtil.isDigits
        // rejects; "ann" with no prompts shows not_in_records and clears the list, while "123"
        // never does. Otherwise the view is left as it is.
        if(promptAdapter.getCount() == 0 && !TextUtils.isEmpty(searchInput.getText()) && !CGUtil.isDigits(searchInput.getText().toString()))
        {
            emptyView.setVisibility(0);
            listView.onSearchCleared();
            emptyView.setText(com.meldero.callrecorder.R.string.not_in_records);
        }
    }

    /**
     * Calls Activity.onBackPressed directly, which skips any onBackPressed override in a subclass.
     */
    protected void goBack()
    {
        super.onBackPressed();
    }

    /**
     * A found session opens that number's records.
     */
    static class SearchItemIntentPreparer implements CGSessionListView.OnPrepareItemClickIntent
    {
        private final ActivitySearch activity;
        private final boolean safe;

        SearchItemIntentPreparer(ActivitySearch activity, boolean safe)
        {
            this.activity = activity;
            this.safe = safe;
        }

        /**
         * position is the tapped row; number and contact name come from the row's session, source
         * is fixed at 1, and safe repeats the flag read in setupList.
         */
        @Override
        public Intent prepareIntent(ItemSession item, int position)
        {
            Intent intent = ActivityRecordList_.intent(activity.getHostActivity()).build();
            intent.putExtra("extra_session_postion", position);
            intent.putExtra("extra_number", item.getSession().getNumber());
            intent.putExtra("extra_name", item.getSession().getContactName());
            intent.putExtra("extra_source", 1);
            intent.putExtra("extra_safe", safe);
            return intent;
        }
    }

    /**
     * Touching the results hides the keyboard.
     */
    static class SearchListTouchListener implements View.OnTouchListener
    {
        private final ActivitySearch activity;

        SearchListTouchListener(ActivitySearch activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Returning false leaves the touch to the list, so scrolling and clicks still work
            // once the keyboard hides.
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
            return false;
        }
    }

    /**
     * A picked prompt searches its number.
     */
    static class SearchPromptItemClickListener implements AdapterView.OnItemClickListener
    {
        private final ActivitySearch activity;

        SearchPromptItemClickListener(ActivitySearch activity)
        {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Searches the field's current text instead of the item at position;
            // AutoCompleteTextView fills in the chosen prompt before it calls this listener.
            activity.search(activity.searchInput.getText().toString());
        }
    }

    /**
     * Each change of the text searches again; an empty text clears the results.
     */
    static class SearchTextWatcher implements TextWatcher
    {
        private final ActivitySearch activity;

        SearchTextWatcher(ActivitySearch activity)
        {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Empty text hides the empty view and clears the list rather than searching; any other
            // text searches again on every keystroke.
            if (TextUtils.isEmpty(s))
            {
                activity.emptyView.setVisibility(8);
                activity.listView.onSearchCleared();
            } else
            {
                activity.search(s.toString());
            }
        }
    }
}
