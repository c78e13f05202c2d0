package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The apps to follow us in (ActivityAttention): icon and name over a description.
 */
public class AttentionAdapter extends BaseAdapter {

	public static class ItemAttention {
		private final int iconRes;
		private final int titleRes;
		private final int descRes;
		private final String packageName;

		public ItemAttention(int iconRes, int titleRes, int descRes, String packageName) {
			this.iconRes = iconRes;
			this.titleRes = titleRes;
			this.descRes = descRes;
			this.packageName = packageName;
		}

		public String getPackageName() {
			return packageName;
		}
	}

	private final Context context;
	private final List<ItemAttention> items;

	public AttentionAdapter(Context context, List<ItemAttention> items) {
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
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ItemAttention item = items.get(position);
		TextView title = (TextView) view.findViewById(android.R.id.text1);
		title.setText(item.titleRes);
		title.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
		((TextView) view.findViewById(android.R.id.text2)).setText(item.descRes);
		return view;
	}
}
