package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldero.callrecorder.module.CGListManageInfo;

import java.util.List;

/**
 * The people of one record list, one row each with the name above the number.
 */
public class ContactsAdapterV2 extends BaseAdapter {

	public static class ItemPerson {
		private final CGListManageInfo.Person person;
		private boolean checked;
		private final String extra;
		private int listType;

		public ItemPerson(CGListManageInfo.Person person, boolean checked, String extra) {
			this.person = person;
			this.checked = checked;
			this.extra = extra;
		}

		public CGListManageInfo.Person getPerson() {
			return person;
		}

		public void setListType(int listType) {
			this.listType = listType;
		}
	}

	protected final Context context;

	protected final List<ItemPerson> items;

	public ContactsAdapterV2(Context context, List<ItemPerson> items) {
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
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setPadding(16, 16, 16, 16);
		}
		CGListManageInfo.Person person = items.get(position).getPerson();
		String name = person.getName();
		view.setText(name == null || name.equals(person.getNumber()) ? person.getNumber()
				: name + "\n" + person.getNumber());
		return view;
	}
}
