package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The VIP privileges (ActivityPrivileageDesc): each its icon above its description.
 */
public class VipPrivileageAdapter extends ArrayAdapter<VipPrivileageAdapter.PrivileageItem> {

	public VipPrivileageAdapter(Context context, int resource, int textViewResourceId,
			List<PrivileageItem> items, boolean unused) {
		super(context, resource, textViewResourceId, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		PrivileageItem item = getItem(position);
		view.setText(item.desc);
		view.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
		return view;
	}

	public static class PrivileageItem {
		private final String desc;
		private final int iconRes;

		public PrivileageItem(String desc, int iconRes) {
			this.desc = desc;
			this.iconRes = iconRes;
		}

		@Override
		public String toString() {
			return desc;
		}
	}
}
