package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list that can be filtered by a search text. bindHolder starts a search and shows the holder's
 * progress; the subclass loads the rows matching getSearchText() in onSearch and calls
 * onSearchFinished once they are shown.
 */
public class CGSearchableListView extends CGEditableListView {

	private ISearchHolder searchHolder;

	private String searchText;

	public CGSearchableListView(Context context) {
		super(context);
	}

	public CGSearchableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindHolder(ISearchHolder holder, String query) {
		this.searchHolder = holder;
		this.searchText = query;
		holder.showLoading();
		onSearch(query);
	}

	/**
	 * The search text given last, null when there is none.
	 */
	protected String getSearchText() {
		return searchText;
	}

	protected void onSearch(String query) {
	}

	protected void onSearchFinished() {
		if (searchHolder != null) {
			searchHolder.hideProgress();
		}
	}

	/**
	 * Drops the search text; the subclass empties the list.
	 */
	public void onSearchCleared() {
		searchText = null;
	}
}
