/*
 * Lists feature introductions: during button customisation it pairs each icon from a resource
 * array with the title at the same index and shows them through a MemberCenterAdapter.
 */
package com.meldero.callrecorder.ui;

import android.content.res.TypedArray;
import android.widget.ListView;

import com.meldero.callrecorder.ui.adapter.MemberCenterAdapter;
import com.meldero.callrecorder.ui.adapter.MemberCenterAdapter.ItemMemberCenter;

import java.util.ArrayList;
import java.util.List;

public class ActivityFunctionIntroduction extends ActivityBase {
	ListView list;

	private TypedArray icons;
	private String[] titles;
	private List items;
	private MemberCenterAdapter adapter;

	@Override
	void onCustomizeButtons() {
		super.onCustomizeButtons();
		setTitleRes(2131165505);

		initItems();
	}

	private void initItems() {
		items = new ArrayList();
		icons = getResources().obtainTypedArray(2131558417);
		titles = getResources().getStringArray(2131558413);

		// The loop runs once per icon, so the title array must have at least as many entries or
		// titles[i] throws; list must already be bound before setAdapter.
		for (int i = 0; i < icons.length(); i++) {
			MemberCenterAdapter.ItemMemberCenter item = new MemberCenterAdapter.ItemMemberCenter();
			item.setIcon(icons.getDrawable(i));
			item.setTitle(titles[i]);
			items.add(item);
		}

		adapter = new MemberCenterAdapter(this, items);

		list.setAdapter(adapter);
	}
}
