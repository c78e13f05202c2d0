/*
 * Compound item showing a title and a description. Both are read from the CGVipFunctionItem
 * styleable attributes in XML and can be changed later through the two setters.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrezo.callrecorder.ui.R;

public class CGVipFunctionItem extends LinearLayout {

	private TextView titleView;
	private TextView descView;

	public CGVipFunctionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CGVipFunctionItem);
		// Styleable index 1 is read as the description and index 0 as the title. A missing
		// attribute gives null text.
		String descrip = ta.getString(1);
		String title = ta.getString(0);
		// Inflated with this as root, so the layout's views become children of this LinearLayout
		// and can be found through view.
		View view = LayoutInflater.from(context).inflate(2130903120, this);
		titleView = (TextView)view.findViewById(R.id.vip_title);
		descView = (TextView)view.findViewById(R.id.vip_function_desc);
		descView.setText(descrip);
		titleView.setText(title);
		// Recycled only after both strings are read.
		ta.recycle();
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setDescription(String description) {
		descView.setText(description);
	}

}
