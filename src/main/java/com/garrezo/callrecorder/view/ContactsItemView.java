/*
 * Builds a list row by inflating the listview_item layout and adding it as the only child, filling
 * the parent's width and wrapping its content height. A static type value is shared by all
 * instances.
 */
package com.garrezo.callrecorder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrezo.callrecorder.ui.R;

public class ContactsItemView extends RelativeLayout {

	private View mView;
	private int mIndex = -1;
	private TextView mName;
	private TextView mPhone;
	private CheckBox mBtnCheck;
	private Context mContext;

	public ContactsItemView(Context context, int screenWidth, int screenHeight) {
		super(context);
		mContext = context;
		initialize();
	}

	private void initialize() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.listview_item,
		      null);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		      LinearLayout.LayoutParams.FILL_PARENT,
		      LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(mView, lp);
	}

	/**
	 * Static, so one setType call changes the value for every instance at once; it is -1 until
	 * set.
	 */
	private static int mType = -1;

	public static void setType(int type) {
		mType = type;
	}

}
