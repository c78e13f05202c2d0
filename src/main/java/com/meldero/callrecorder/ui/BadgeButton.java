/*
 * Button that can draw a small red dot near its top-right corner over its normal content.
 * setBadgeVisible switches the dot and asks for a redraw.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.meldero.callrecorder.tools.DensityUtil;

public class BadgeButton extends Button
{
	private boolean	showBadge;
	private Rect	badgeRect	= new Rect();
	/**
	 * Side of the square corner area, 20 dp in pixels; the dot's radius is a fifth of it.
	 * getContext() works here because field initializers run after the superclass constructor.
	 */
	private int		badgeRadius	= DensityUtil.dipToPx(getContext(), 20);
	private Paint	badgePaint	= new Paint();

	public BadgeButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		badgePaint.setAntiAlias(true);
		badgePaint.setDither(true);
		badgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		badgePaint.setStrokeWidth(5);
	}

	public void setBadgeVisible(boolean show)
	{
		showBadge = show;
		// postInvalidate may be called from any thread, unlike invalidate.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (showBadge)
		{
			// Example: width 200 px at density 2 gives badgeRadius 40, so the rect is
			// (160,0,200,40). The dot is centred at (180,20) with radius 8, drawn after
			// super.onDraw so it sits on top.
			badgeRect.set(getWidth() - badgeRadius, 0, getWidth(), badgeRadius);
			int color = Color.RED;
			badgePaint.setColor(color);
			canvas.save();
			canvas.drawCircle(badgeRect.centerX(), badgeRect.centerY(), badgeRadius / 5, badgePaint);
			
			canvas.restore();
		}
	}
}
