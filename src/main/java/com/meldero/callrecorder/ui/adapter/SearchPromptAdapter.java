package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.meldero.callrecorder.database.CGDatabaseHelper;
import com.meldero.callrecorder.ui.adapter.CallSessionNumberMatchAdapter.ItemPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * Prompts of the search box: the contacts whose number contains the typed text. When a search
 * finds none, the listener is told.
 */
public class SearchPromptAdapter extends ArrayAdapter<ItemPerson> {

	public interface OnFilterFinishListener {
		void showNoResult();
	}

	private final Context context;

	private final int layoutRes;

	private OnFilterFinishListener onFilterFinishListener;

	private final Filter filter = new ContactsFilter();

	public SearchPromptAdapter(Context context, int layoutRes, List<ItemPerson> items) {
		super(context, layoutRes, items);
		this.context = context;
		this.layoutRes = layoutRes;
	}

	public void setOnFilterFinishListener(OnFilterFinishListener listener) {
		this.onFilterFinishListener = listener;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: View.inflate(context, layoutRes, null));
		ItemPerson person = getItem(position);
		view.setText(person.getDisplayName() + " " + person.getNumber());
		return view;
	}

	private class ContactsFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List found = constraint == null ? new ArrayList()
					: CGDatabaseHelper.getInstance(context).searchContacts(constraint.toString(), context);
			results.values = found;
			results.count = found.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			setNotifyOnChange(false);
			clear();
			addAll((List<ItemPerson>) results.values);
			notifyDataSetChanged();
			if (results.count == 0 && onFilterFinishListener != null) {
				onFilterFinishListener.showNoResult();
			}
		}
	}
}
