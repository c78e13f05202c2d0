package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.callrecorder.module.CGCallSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the session list: one per phone number, with its name (or number) and record count. In
 * edit mode each row shows a check box.
 */
public class SessionArrayAdapter extends EditModeAdapter {

	public static class ItemSession {
		private final CGCallSession session;

		public ItemSession(CGCallSession session) {
			this.session = session;
		}

		public CGCallSession getSession() {
			return session;
		}
	}

	private final Context context;

	private final List<ItemSession> items = new ArrayList<ItemSession>();

	public SessionArrayAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<ItemSession> sessions) {
		items.clear();
		items.addAll(sessions);
		clearSelection();
	}

	public void remove(ItemSession item) {
		items.remove(item);
		clearSelection();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ItemSession getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			CheckBox check = new CheckBox(context);
			check.setClickable(false);
			check.setFocusable(false);
			row.addView(check);
			row.addView(new TextView(context));
		}
		CheckBox check = (CheckBox) row.getChildAt(0);
		TextView text = (TextView) row.getChildAt(1);
		CGCallSession session = getItem(position).getSession();
		String name = session.getContactName() != null ? session.getContactName() : session.getNumber();
		text.setText(name + " (" + session.getCallCount() + ")");
		check.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
		check.setChecked(isChecked(position));
		return row;
	}
}
