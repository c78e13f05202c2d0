package com.meldero.callrecorder.ui;

import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.meldero.callrecorder.R;
import com.meldero.callrecorder.ui.adapter.DailPadAdapter;
import com.meldero.callrecorder.ui.adapter.DailPadAdapter$ItemDailPad;

import java.util.ArrayList;
import java.util.List;

/**
 * Dial pad fragment: builds a twelve-key grid and forwards delete, clear and call taps to the
 * registered input listener.
 */
public class FragmentDialPad extends FragmentBase implements
		View.OnClickListener, View.OnLongClickListener {

	GridView gridView;

	ImageView deleteButton;

	ImageView callButton;

	ImageView clearButton;

	FragmentDialPad$OnInputChangedListener inputChangedListener;

	/**
	 * Set nowhere in this class; subclasses or the item listener may use it.
	 */
	boolean dirty = false;
	private List dialItems;

	/**
	 * Runs only after the view fields are bound, since initViews dereferences them.
	 */
	void setUp() {
		initViews();
	}

	public void onInputChanged(String phone) {

	}

	public void onClearInput() {
	}

	public void setOnInputChangedListener(FragmentDialPad$OnInputChangedListener listener) {
		inputChangedListener = listener;
	}

	/**
	 * Key order fills a three-column grid row by row: 1 2 3, 4 5 6, 7 8 9, * 0 #.
	 */
	private void initViews() {
		clearButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		dialItems = new ArrayList();
		dialItems.add(new DailPadAdapter$ItemDailPad("1"));
		dialItems.add(new DailPadAdapter$ItemDailPad("2"));
		dialItems.add(new DailPadAdapter$ItemDailPad("3"));
		dialItems.add(new DailPadAdapter$ItemDailPad("4"));
		dialItems.add(new DailPadAdapter$ItemDailPad("5"));
		dialItems.add(new DailPadAdapter$ItemDailPad("6"));
		dialItems.add(new DailPadAdapter$ItemDailPad("7"));
		dialItems.add(new DailPadAdapter$ItemDailPad("8"));
		dialItems.add(new DailPadAdapter$ItemDailPad("9"));
		dialItems.add(new DailPadAdapter$ItemDailPad("*"));
		dialItems.add(new DailPadAdapter$ItemDailPad("0"));
		dialItems.add(new DailPadAdapter$ItemDailPad("#"));
		// Keeps the soft keyboard hidden so only the on-screen pad takes input.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		DailPadAdapter adapter = new DailPadAdapter(getActivity(), dialItems);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new DialPadItemClickListener(this, adapter));
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * Throws NullPointerException if no listener was set before a button is tapped.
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


}
