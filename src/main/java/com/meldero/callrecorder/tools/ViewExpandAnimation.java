/*
 * Animates the bottom margin of a LinearLayout child from its current value to either minus the
 * view's height or 0, linearly in interpolated time, and changes its visibility at the end of a
 * collapse. Build it after layout: getHeight() is 0 before that, which would make the target
 * margin 0 and the animation do nothing.
 */
package com.meldero.callrecorder.tools;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ViewExpandAnimation extends Animation
{
  private int endMargin;
  private LinearLayout.LayoutParams layoutParams;
  private int startMargin;
  private View view;

  /**
   * Slides the view out of sight by its bottom margin when it shows (margin 0), and back to 0
   * when it is hidden.
   */
  public ViewExpandAnimation(View view)
  {
    this.view = view;
    // The cast throws ClassCastException unless the parent gives LinearLayout.LayoutParams; the
    // same params object is changed on every frame.
    this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
    this.startMargin = this.layoutParams.bottomMargin;
    this.endMargin = (this.startMargin == 0) ? -view.getHeight() : 0;
    view.setVisibility(0);
  }

  @Override
  protected void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    super.applyTransformation(paramFloat, paramTransformation);
    if (paramFloat < 1.0F)
    {
      // Linear step: with start 0, end -120 and time 0.5 the margin is -60. requestLayout is
      // needed for the new margin to take effect.
      this.layoutParams.bottomMargin = (this.startMargin + (int)(paramFloat * (this.endMargin - this.startMargin)));
      this.view.requestLayout();
    }
    else
    {
      // The final frame sets the exact end margin, so no rounding from the int cast is left over.
      this.layoutParams.bottomMargin = this.endMargin;
      this.view.requestLayout();
      // Only a collapse, where the end margin is nonzero, changes visibility at the end; an
      // expansion leaves the view as the constructor set it.
      if (this.endMargin != 0)
        this.view.setVisibility(8);
    }
  }
}
