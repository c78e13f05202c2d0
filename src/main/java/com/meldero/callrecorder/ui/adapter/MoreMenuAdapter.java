package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Menu rows (ActivityContactUs): icon, title and an optional subtitle. A tap starts the row's
 * intent or calls its listener; a row with neither does nothing.
 */
public class MoreMenuAdapter extends BaseAdapter {

	public static class MoreMenu {
		private Drawable icon;
		private String title;
		private String subtitle;
		private Intent intent;
		private View.OnClickListener listener;

		public static MoreMenu createWithIntent(Drawable icon, String title, String subtitle, Intent intent) {
			MoreMenu menu = new MoreMenu();
			menu.icon = icon;
			menu.title = title;
			menu.subtitle = subtitle;
			menu.intent = intent;
			return menu;
		}

		public static MoreMenu createWithListener(Drawable icon, String title, String subtitle,
				View.OnClickListener listener) {
			MoreMenu menu = new MoreMenu();
			menu.icon = icon;
			menu.title = title;
			menu.subtitle = subtitle;
			menu.listener = listener;
			return menu;
		}

		public String getTitle() {
			return title;
		}

		void onClick(View v) {
			if (intent != null) {
				v.getContext().startActivity(intent);
			} else if (listener != null) {
				listener.onClick(v);
			}
		}
	}

	private final Context context;
	private final MoreMenu[] items;

	public MoreMenuAdapter(Context context, MoreMenu[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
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
		final MoreMenu item = items[position];
		TextView title = (TextView) view.findViewById(android.R.id.text1);
		title.setText(item.title);
		title.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		((TextView) view.findViewById(android.R.id.text2)).setText(item.subtitle);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.onClick(v);
			}
		});
		return view;
	}
}
