package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.module.CGCallSession;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.tools.CGContactsHelperEx;
import com.meldero.callrecorder.ui.adapter.SessionArrayAdapter;
import com.meldero.callrecorder.ui.adapter.SessionArrayAdapter.ItemSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The call sessions: one row per phone number with its record count. The rows are read on a
 * background thread and handed to the list on the main thread.
 */
public class CGSessionListView extends CGSearchableListView implements AdapterView.OnItemClickListener {

	public interface OnLoadDataFinishListener {
		void onDataFinished();
	}

	/**
	 * Supplies the Intent a tap on a session starts.
	 */
	public interface OnPrepareItemClickIntent {
		Intent prepareIntent(ItemSession item, int position);
	}

	private final SessionArrayAdapter adapter;

	private final Handler handler = new Handler();

	private OnLoadDataFinishListener loadDataFinishListener;

	private OnPrepareItemClickIntent intentPreparer;

	private boolean favoritesOnly;

	private boolean emptyViewShown;

	private boolean remoteMode;

	private TextView emptyFooter;

	public CGSessionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new SessionArrayAdapter(context);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public void setOnLoadDataFinishListener(OnLoadDataFinishListener listener) {
		this.loadDataFinishListener = listener;
	}

	public void setOnPrepareItemClickIntent(OnPrepareItemClickIntent preparer) {
		this.intentPreparer = preparer;
	}

	/**
	 * True lists the sessions kept in the safe, false the others.
	 */
	public void setFavoritesOnly(boolean favoritesOnly) {
		this.favoritesOnly = favoritesOnly;
	}

	public void setEmptyViewShown(boolean shown) {
		this.emptyViewShown = shown;
	}

	/**
	 * True lists the account's sessions in the cloud (FragmentSynSessions) instead of the phone's.
	 */
	public void setRemoteMode(boolean remoteMode) {
		this.remoteMode = remoteMode;
	}

	public void reloadData() {
		new Thread(new LoadSessionsTask()).start();
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	public void removeSession(ItemSession session) {
		adapter.remove(session);
		showEmptyFooter();
	}

	@Override
	public void exitEditMode() {
		super.exitEditMode();
	}

	@Override
	public List getSelectedItems() {
		return adapter.getSelectedItems();
	}

	public void setAllChecked(boolean checked) {
		adapter.setAllChecked(checked);
	}

	/**
	 * Lists the sessions whose number contains the query.
	 */
	@Override
	protected void onSearch(String query) {
		reloadData();
	}

	@Override
	public void onSearchCleared() {
		super.onSearchCleared();
		adapter.setItems(new ArrayList<ItemSession>());
	}

	private void onSessionsLoaded(List<ItemSession> sessions) {
		adapter.setItems(sessions);
		showEmptyFooter();
		onSearchFinished();
		if (loadDataFinishListener != null) {
			loadDataFinishListener.onDataFinished();
		}
	}

	private void showEmptyFooter() {
		// without the empty view no footer is added, so getCount() counts the sessions only
		if (!emptyViewShown) {
			return;
		}
		if (emptyFooter == null) {
			emptyFooter = new TextView(getContext());
			emptyFooter.setText(R.string.msg_no_sessions);
			addFooterView(emptyFooter, null, false);
		}
		emptyFooter.setVisibility(emptyViewShown && adapter.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = getItemAtPosition(position);
		if (item instanceof ItemSession && intentPreparer != null) {
			Intent intent = intentPreparer.prepareIntent((ItemSession) item, position);
			if (intent != null) {
				getContext().startActivity(intent);
			}
		}
	}

	private class LoadSessionsTask implements Runnable {
		@Override
		public void run() {
			final List<ItemSession> sessions = new ArrayList<ItemSession>();
			String query = getSearchText();
			if (remoteMode) {
				try {
					for (Object o : AppDelegate.getInstance().getRecordModule().listCallSessions(0, 100)) {
						sessions.add(new ItemSession((CGCallSession) o));
					}
				} catch (Exception e) {
					Log.w("CGSessionListView", "cloud sessions not loaded", e);
				}
			} else
			for (Object o : query == null ? AppDelegate.getInstance().getRecordCounter().listSummaries(favoritesOnly)
					: AppDelegate.getInstance().getRecordCounter().listNumberSummaries(query, favoritesOnly ? 1 : 0)) {
				CGRecordInfo summary = (CGRecordInfo) o;
				String name = CGContactsHelperEx.getInstance(getContext()).getContactName(summary.getNumber());
				sessions.add(new ItemSession(new CGCallSession(summary.getNumber(), name == null ? summary.getNumber() : name,
						summary.getCount(), summary.getBeginTime(), summary.getType())));
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					onSessionsLoaded(sessions);
				}
			});
		}
	}
}
