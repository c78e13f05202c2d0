package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The dial pad's recent calls (CGDatabaseHelper.getCallLogs): name over number, one per number.
 */
public class DiaPadCallLogAdapter extends BaseAdapter {

	/** One number from the phone's call log. */
	public static class ItemCallLog {
		private String name;
		private String number;
		private long time;
		private int callType;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public int getCallType() {
			return callType;
		}

		public void setCallType(int callType) {
			this.callType = callType;
		}
	}

	private final Context context;
	private final List items;

	public DiaPadCallLogAdapter(Context context, List items) {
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
		ItemCallLog item = (ItemCallLog) items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(item.getNumber());
		return view;
	}
}
