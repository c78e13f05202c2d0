package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Binds the tab buttons once the layout is inflated and routes all four clicks to ButtonTabBar's
 * handler.
 */
public final class ButtonTabBar_ extends ButtonTabBar
{
  private boolean inflated = false;
  private Context context;

  public ButtonTabBar_(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = getContext();
    if (this.context instanceof Activity) {}

  }

  @Override
  public final void onFinishInflate()
  {
    // onFinishInflate can run more than once, so the flag keeps the layout from being inflated and
    // bound twice.
    if (!(this.inflated)) {
      this.inflated = true;

      inflate(getContext(), 2130903058, this);
      this.tabB = ((Button)findViewById(com.meldero.callrecorder.R.id.tab_b));
      this.tabA = ((Button)findViewById(com.meldero.callrecorder.R.id.tab_a));
      this.tabC = ((Button)findViewById(com.meldero.callrecorder.R.id.tab_c));
      this.tabD = ((Button)findViewById(com.meldero.callrecorder.R.id.tab_d));
      this.tabA.setOnClickListener(this);
      this.tabC.setOnClickListener(this);
      this.tabB.setOnClickListener(this);
      this.tabD.setOnClickListener(this);
      // Clicking tab A here makes it the selected tab at start and runs the normal click handling
      // for it.
      this.tabA.performClick();
    }
    super.onFinishInflate();

  }
}
