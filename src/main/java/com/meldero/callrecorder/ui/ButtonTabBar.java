package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A bar of four tab buttons; the clicked one becomes the selected tab. ButtonTabBar_ inflates and
 * binds the buttons.
 */
public abstract class ButtonTabBar extends LinearLayout implements View.OnClickListener {

	Button tabA;
	Button tabB;
	Button tabC;
	Button tabD;

	public ButtonTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View view) {
		tabA.setSelected(view == tabA);
		tabB.setSelected(view == tabB);
		tabC.setSelected(view == tabC);
		tabD.setSelected(view == tabD);
	}
}
