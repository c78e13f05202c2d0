package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The operations offered for selected records (note, move, play, delete), one cell each with its
 * icon above its title.
 */
public class ItemRecordOperatAdapter extends BaseAdapter {

	public static class ItemRecordOperat {
		private final int id;
		private final int titleRes;
		private final int iconRes;

		public ItemRecordOperat(int id, int titleRes, int iconRes) {
			this.id = id;
			this.titleRes = titleRes;
			this.iconRes = iconRes;
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * Carries out the operation picked for a record.
	 */
	public interface IOperationHandler {
		void onOperationSelected(ItemRecordOperatAdapter adapter, ItemRecrodInfo data, ItemRecordOperat operation);

		boolean canSelectItem(ItemRecordOperatAdapter adapter, ItemRecrodInfo data);
	}

	/**
	 * Hears that a record asks to be deleted.
	 */
	public interface IRecordItemChangeListener {
		void onRecordDeleteRequested(ItemRecrodInfo recordInfo);
	}

	private final Context context;

	private final List<ItemRecordOperat> items;

	private IOperationHandler operationHandler;

	private IRecordItemChangeListener recordItemChangeListener;

	/** the record whose operations these are, null for the panel over the checked records */
	private ItemRecrodInfo recordInfo;

	public ItemRecordOperatAdapter(Context context, List<ItemRecordOperat> items) {
		this.context = context;
		this.items = items;
	}

	public void setOperationHandler(IOperationHandler handler) {
		this.operationHandler = handler;
	}

	public void setRecordItemChangeListener(IRecordItemChangeListener listener) {
		this.recordItemChangeListener = listener;
	}

	public void setRecordInfo(ItemRecrodInfo recordInfo) {
		this.recordInfo = recordInfo;
	}

	/**
	 * Hands the operation at the position, with this adapter's record, to the handler, if the
	 * handler lets the record be picked.
	 */
	public void performOperation(int position) {
		if (operationHandler != null && operationHandler.canSelectItem(this, recordInfo)) {
			operationHandler.onOperationSelected(this, recordInfo, getItem(position));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ItemRecordOperat getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
		ItemRecordOperat item = getItem(position);
		cell.setGravity(Gravity.CENTER);
		cell.setText(item.titleRes);
		cell.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
		return cell;
	}
}
