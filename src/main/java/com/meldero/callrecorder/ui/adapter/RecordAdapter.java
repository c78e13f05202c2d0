package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.tools.CGUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a record list: time, duration and note of each record, with the record's operations in
 * a row of cells below. In edit mode each row shows a check box and a tap checks it.
 */
public class RecordAdapter extends ArrayAdapter<ItemRecrodInfo> {

	/**
	 * Supplies the operations of a row and hears the taps on them.
	 */
	public interface IItemOperationHandler {
		ListAdapter createItemAdapter(ItemRecrodInfo info);

		AdapterView.OnItemClickListener getItemClickListener();
	}

	private final Context context;

	private IItemOperationHandler itemOperationHandler;

	/** 0 live records, 1 call records of one number */
	private int recordSource;

	private boolean editMode;

	public RecordAdapter(Context context, List<ItemRecrodInfo> items) {
		super(context, 0, items);
		this.context = context;
	}

	public void setItemOperationHandler(IItemOperationHandler handler) {
		this.itemOperationHandler = handler;
	}

	public void setRecordSource(int recordSource) {
		this.recordSource = recordSource;
	}

	public void removeItem(ItemRecrodInfo item) {
		remove(item);
	}

	public void refreshItem(ItemRecrodInfo item) {
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Leaving edit mode unchecks every row.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (!editMode) {
			setAllChecked(false);
		} else {
			notifyDataSetChanged();
		}
	}

	public void setAllChecked(boolean checked) {
		for (int i = 0; i < getCount(); i++) {
			getItem(i).setChecked(checked);
		}
		notifyDataSetChanged();
	}

	public List<ItemRecrodInfo> getSelectedItems() {
		List<ItemRecrodInfo> selected = new ArrayList<ItemRecrodInfo>();
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).isChecked()) {
				selected.add(getItem(i));
			}
		}
		return selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemRecrodInfo item = getItem(position);
		CGRecordInfo record = item.getRecordInfo();

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		LinearLayout line = new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		if (editMode) {
			CheckBox check = new CheckBox(context);
			check.setChecked(item.isChecked());
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.setChecked(((CheckBox) v).isChecked());
				}
			});
			line.addView(check);
		}
		TextView text = new TextView(context);
		StringBuilder label = new StringBuilder();
		if (recordSource == 0 && !TextUtils.isEmpty(record.getNumber())) {
			label.append(record.getNumber()).append("  ");
		}
		label.append(CGUtil.formatRecordTime(record.getBeginTime())).append("  ")
				.append(CGUtil.formatClock(record.getDuration()));
		if (!TextUtils.isEmpty(record.getNote())) {
			label.append('\n').append(record.getNote());
		}
		text.setText(label);
		line.addView(text);
		row.addView(line);

		if (!editMode && itemOperationHandler != null) {
			ListAdapter operations = itemOperationHandler.createItemAdapter(item);
			GridView grid = new GridView(context);
			grid.setNumColumns(operations.getCount());
			grid.setAdapter(operations);
			grid.setOnItemClickListener(itemOperationHandler.getItemClickListener());
			row.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return row;
	}
}
