/*
 * Shows a twelve-key dial pad above a list of call logs filtered by the number being typed. setUp
 * needs the grid and the three buttons already bound. It wires them, loads the call logs once,
 * installs a DialPadInput unless another listener was set first, and shows the unfiltered list.
 * Key taps and the delete, clear and call buttons go only to the input listener. The listener owns
 * the number and calls onInputChanged, which redraws the number and the matching logs.
 */
package com.meldero.callrecorder.ui;

import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.callrecorder.R;
import com.meldero.callrecorder.database.CGDatabaseHelper;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.ui.adapter.DiaPadCallLogAdapter;
import com.meldero.callrecorder.ui.adapter.DiaPadCallLogAdapter.ItemCallLog;
import com.meldero.callrecorder.ui.adapter.DailPadAdapter;
import com.meldero.callrecorder.ui.adapter.DailPadAdapter.ItemDailPad;

import java.util.ArrayList;
import java.util.List;

public class FragmentDialPad extends FragmentBase implements
		View.OnClickListener, View.OnLongClickListener {

	GridView gridView;

	ImageView deleteButton;

	ImageView callButton;

	ImageView clearButton;

	/**
	 * Receives every key and button event; it is null until setUp or setOnInputChangedListener
	 * sets it, so no event may arrive before then.
	 */
	FragmentDialPad$OnInputChangedListener inputChangedListener;

	boolean dirty = false;
	/**
	 * The twelve keys given to the grid adapter, built by initViews.
	 */
	private List dialItems;

	TextView numberView;
	ListView callLogView;
	/**
	 * Loaded once in setUp and never reloaded here, so a log added later is not matched until
	 * setUp runs again.
	 */
	private List callLogs;

	void setUp() {
		initViews();
		// Hosted by the shell, no screen owns the typed number: the pad keeps it itself and
		// shows the calls whose number contains it.
		numberView = (TextView) getView().findViewById(R.id.dial_number);
		callLogView = (ListView) getView().findViewById(R.id.dial_call_log);
		callLogs = CGDatabaseHelper.getInstance(getActivity()).getCallLogs(getActivity());
		// A listener set before setUp is kept, so an owning screen can take over the number.
		if (inputChangedListener == null) {
			setOnInputChangedListener(new DialPadInput(this));
		}
		// An empty input shows the full list.
		onInputChanged("");
	}

	/**
	 * Rebuilds the shown list from callLogs. A log matches when its number contains phone
	 * anywhere, so "12" keeps 5551234 but drops 5559876. An empty phone keeps every log that has a
	 * number, and a log without a number never matches.
	 */
	public void onInputChanged(String phone) {
		numberView.setText(phone);
		List matching = new ArrayList();
		for (Object o : callLogs) {
			ItemCallLog item = (ItemCallLog) o;
			if (item.getNumber() != null && item.getNumber().contains(phone)) {
				matching.add(item);
			}
		}
		callLogView.setAdapter(new DiaPadCallLogAdapter(getActivity(), matching));
	}

	/**
	 * Resets to the full list; the clear path of DialPadInput ends here.
	 */
	public void onClearInput() {
		onInputChanged("");
	}

	public void setOnInputChangedListener(FragmentDialPad$OnInputChangedListener listener) {
		inputChangedListener = listener;
	}

	/**
	 * Needs clearButton, callButton, deleteButton and gridView bound first; FragmentDialPad_ binds
	 * them before it calls setUp.
	 */
	private void initViews() {
		clearButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// The keys in phone-keypad order, read row by row and ending with *, 0, #. The grid
		// position of a tap indexes this list through the adapter.
		dialItems = new ArrayList();
		dialItems.add(new DailPadAdapter.ItemDailPad("1"));
		dialItems.add(new DailPadAdapter.ItemDailPad("2"));
		dialItems.add(new DailPadAdapter.ItemDailPad("3"));
		dialItems.add(new DailPadAdapter.ItemDailPad("4"));
		dialItems.add(new DailPadAdapter.ItemDailPad("5"));
		dialItems.add(new DailPadAdapter.ItemDailPad("6"));
		dialItems.add(new DailPadAdapter.ItemDailPad("7"));
		dialItems.add(new DailPadAdapter.ItemDailPad("8"));
		dialItems.add(new DailPadAdapter.ItemDailPad("9"));
		dialItems.add(new DailPadAdapter.ItemDailPad("*"));
		dialItems.add(new DailPadAdapter.ItemDailPad("0"));
		dialItems.add(new DailPadAdapter.ItemDailPad("#"));
		// Keeps the soft keyboard hidden, since the grid is the only input.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		DailPadAdapter adapter = new DailPadAdapter(getActivity(), dialItems);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new DialPadItemClickListener(this, adapter));
	}

	/**
	 * Returns false, so a long press is not consumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * Maps the three button ids to listener calls and ignores any other view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calllog_contact_record_delete:
			inputChangedListener.onDeleteClicked();
			break;
		case R.id.calllog_contact_record_clear:
			inputChangedListener.onClearClicked();
			break;
		case R.id.callog_contact_record_call:
			inputChangedListener.onCallClicked();
			break;
		default:
			break;
		}
	}



	/**
	 * A key tap hands the key to the input listener.
	 */
	class DialPadItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final FragmentDialPad fragment;
		private final DailPadAdapter adapter;

		DialPadItemClickListener(FragmentDialPad fragment, DailPadAdapter adapter) {
			this.fragment = fragment;
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// position indexes the same list the adapter was built from, so it resolves to the
			// tapped key.
			ItemDailPad item = (ItemDailPad) adapter.getItem(position);
			fragment.inputChangedListener.onDigitInput(item.getKey());
		}
	}

	/**
	 * The typed number when no screen owns it: digits are added, delete takes off the last one,
	 * clear empties it, call dials it.
	 */
	static class DialPadInput implements FragmentDialPad$OnInputChangedListener {
		private final FragmentDialPad fragment;
		/**
		 * The typed number, changed only by this object's callbacks.
		 */
		private final StringBuilder number = new StringBuilder();

		DialPadInput(FragmentDialPad fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onDigitInput(String input) {
			number.append(input);
			fragment.onInputChanged(number.toString());
		}

		@Override
		public void onDeleteClicked() {
			// A delete on an empty number leaves it empty but still refreshes the view.
			if (number.length() > 0) {
				number.deleteCharAt(number.length() - 1);
			}
			fragment.onInputChanged(number.toString());
		}

		@Override
		public void onClearClicked() {
			// Emptied here before the fragment resets the view to the full list.
			number.setLength(0);
			fragment.onClearInput();
		}

		@Override
		public void onCallClicked() {
			// An empty number is never dialled.
			if (number.length() > 0) {
				CGUtil.dialNumber(fragment.getActivity(), number.toString());
			}
		}
	}
}
