package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldero.callrecorder.R;

/**
 * LinearLayout that inflates a fixed layout into itself, sets a background, and offers show, hide
 * and an icon setter.
 */
public class BottomCaller
	extends LinearLayout
{
	private ImageView	icon;

	public BottomCaller(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// With this as the root, the inflated views become children here, so init can find
		// imageView1.
		inflate(context, 2130903125, this);
		setBackgroundResource(2130837772);

		init();
	}

	private void init()
	{
		icon = (ImageView) findViewById(R.id.imageView1);
	}

	public void show()
	{
		setVisibility(VISIBLE);
	}

	public void hide()
	{
		// GONE also frees the layout space the view took.
		setVisibility(GONE);
	}

	public void setIconResource(int resId)
	{
		icon.setImageResource(resId);
	}

}
