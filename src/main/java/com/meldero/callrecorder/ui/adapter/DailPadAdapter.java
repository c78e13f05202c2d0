package com.meldero.callrecorder.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The keys of the dial pad grid (FragmentDialPad), one text cell per key.
 */
public class DailPadAdapter extends BaseAdapter {

	public static class ItemDailPad {
		private final String key;

		public ItemDailPad(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	private final Activity activity;
	private final List items;

	public DailPadAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(activity);
			view.setGravity(android.view.Gravity.CENTER);
			view.setTextSize(28);
		}
		view.setText(((ItemDailPad) items.get(position)).getKey());
		return view;
	}
}
