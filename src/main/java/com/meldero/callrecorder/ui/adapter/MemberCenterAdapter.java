package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * What a member gets: an icon, a title and a summary per row.
 */
public class MemberCenterAdapter extends BaseAdapter {
	private final Context context;
	private final List<ItemMemberCenter> items;

	public MemberCenterAdapter(Context context, List<ItemMemberCenter> items) {
		this.context = context;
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
		View view = convertView != null ? convertView
				: View.inflate(context, android.R.layout.simple_list_item_2, null);
		ItemMemberCenter item = items.get(position);
		TextView title = (TextView) view.findViewById(android.R.id.text1);
		title.setText(item.title);
		title.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		((TextView) view.findViewById(android.R.id.text2)).setText(item.summary);
		return view;
	}

	public static class ItemMemberCenter {
		private Drawable icon;
		private String title;
		private String summary;

		public ItemMemberCenter() {
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}
	}
}
