package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.ui.adapter.SearchPromptAdapter;
import com.meldero.callrecorder.ui.adapter.SearchPromptAdapter$OnFilterFinishListener;

import java.util.ArrayList;

public class ActivitySearch extends Activity
    implements CGSessionListView$OnLoadDataFinishListener, ISearchHolder, SearchPromptAdapter$OnFilterFinishListener
{

    private CGSearchableListView listView;
    LinearLayout resultContainer;
    TextView emptyView;
    View clearButton;
    AutoCompleteTextView searchInput;
    private ProgressDialog progressDialog;
    private SearchPromptAdapter promptAdapter;

    public ActivitySearch()
    {
        progressDialog = null;
    }

    final void search(String queryString)
    {
        listView.bindHolder(this, queryString);
    }

    private void setupList()
    {
        int searchType = getIntent().getIntExtra("extra_search_type", -1);
        if(searchType == -1)
            throw new RuntimeException("What are you searching for??");
        switch(searchType)
        {
          case 1:
            boolean favoritesOnly = getIntent().getBooleanExtra("extra_safe", false);
            listView = (CGSessionListView)LayoutInflater.from(this).inflate(com.meldero.callrecorder.R.layout.view_list_sessions, null);
            listView.setOnTouchListener(new SearchListTouchListener(this));
            CGSessionListView sessionListView = (CGSessionListView)listView;
            sessionListView.setOnLoadDataFinishListener(this);
            sessionListView.setFavoritesOnly(favoritesOnly);
            sessionListView.setEmptyViewShown(false);
            sessionListView.setOnPrepareItemClickIntent(new SearchItemIntentPreparer(this, favoritesOnly));
            break;
        }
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

    public void hideProgress()
    {
        if(progressDialog != null)
        {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    void initViews()
    {
        getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        setupList();
        ArrayList items = new ArrayList();
        promptAdapter = new SearchPromptAdapter(this, com.meldero.callrecorder.R.layout.listitem_search_prompt, items);
        promptAdapter.setOnFilterFinishListener(this);
        searchInput.setThreshold(1);
        searchInput.setAdapter(promptAdapter);
        searchInput.setOnItemClickListener(new SearchPromptItemClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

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

    void clearSearch()
    {
        searchInput.setText(null);
    }

    @Override
    public void showNoResult()
    {
        if(promptAdapter.getCount() == 0 && !TextUtils.isEmpty(searchInput.getText()) && !CGUtil.isDigits(searchInput.getText().toString()))
        {
            emptyView.setVisibility(0);
            listView.onSearchCleared();
            emptyView.setText(com.meldero.callrecorder.R.string.not_in_records);
        }
    }

    protected void goBack()
    {
        super.onBackPressed();
    }
}
