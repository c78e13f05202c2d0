package com.meldero.callrecorder.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Base of the list adapters whose rows can be checked while the list is in edit mode. The
 * selection is kept as row positions.
 */
public abstract class EditModeAdapter extends BaseAdapter {

	private boolean editMode;

	private final TreeSet<Integer> selected = new TreeSet<Integer>();

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}

	public void toggleItem(int position) {
		if (!selected.remove(position)) {
			selected.add(position);
		}
		notifyDataSetChanged();
	}

	public boolean isChecked(int position) {
		return selected.contains(position);
	}

	public void setAllChecked(boolean checked) {
		selected.clear();
		if (checked) {
			for (int i = 0; i < getCount(); i++) {
				selected.add(i);
			}
		}
		notifyDataSetChanged();
	}

	public List getSelectedItems() {
		List items = new ArrayList();
		for (int position : selected) {
			if (position < getCount()) {
				items.add(getItem(position));
			}
		}
		return items;
	}
}
