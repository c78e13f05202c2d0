package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.meldero.callrecorder.module.impl.Feetype;

import java.util.List;

/**
 * The VIP plans on sale (ActivityBecomeVip), one of which is chosen.
 */
public class FeeTypeAdapter extends BaseAdapter {
	private final Context context;
	private final List<ItemFeetype> items;
	private ItemFeetype selected;
	private OnFeeTypeSelectedListener listener;

	public FeeTypeAdapter(Context context, List<ItemFeetype> items) {
		this.context = context;
		this.items = items;
	}

	public void setOnFeeTypeSelectedListener(OnFeeTypeSelectedListener listener) {
		this.listener = listener;
	}

	public ItemFeetype getSelectedItem() throws FeeTypeNotSelectedException {
		if (selected == null) {
			throw new FeeTypeNotSelectedException();
		}
		return selected;
	}

	public void setSelectedItem(ItemFeetype item) {
		selected = item;
		notifyDataSetChanged();
		if (listener != null && item != null) {
			listener.onFeeTypeSelected(item.getFeetype().getPrice());
		}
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
		CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
				: View.inflate(context, android.R.layout.simple_list_item_single_choice, null));
		ItemFeetype item = items.get(position);
		view.setText(item.label + "  " + item.getFeetype().getPrice());
		view.setChecked(item == selected);
		return view;
	}

	public static class ItemFeetype {
		private final Feetype feetype;
		private final String name;
		private final String label;

		public ItemFeetype(Feetype feetype, String name, String label) {
			this.feetype = feetype;
			this.name = name;
			this.label = label;
		}

		public Feetype getFeetype() {
			return feetype;
		}
	}

	public interface OnFeeTypeSelectedListener {
		void onFeeTypeSelected(double price);
	}

	public static class FeeTypeNotSelectedException extends Exception {
	}
}
