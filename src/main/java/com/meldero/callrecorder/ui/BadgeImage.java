/*
 * ImageView that, while showBadge is true, paints a red dot over the top-right corner after the
 * image is drawn.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldero.callrecorder.tools.DensityUtil;

public class BadgeImage
	extends ImageView
{
	private boolean	showBadge;
	private Rect	badgeRect	= new Rect();
	/**
	 * Sized like BadgeButton: 20 dp in pixels, computed after the superclass constructor so
	 * getContext() is set.
	 */
	private int		badgeRadius	= DensityUtil.dipToPx(getContext(), 20);
	private Paint	badgePaint	= new Paint();

	public BadgeImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		badgePaint.setAntiAlias(true);
		badgePaint.setDither(true);
		badgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		badgePaint.setStrokeWidth(5);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (showBadge)
		{
			// Example: width 96 px at density 1.5 gives badgeRadius 30, so the rect is
			// (66,0,96,30). The dot is centred at (81,15) with radius 6.
			badgeRect.set(getWidth() - badgeRadius, 0, getWidth(), badgeRadius);
			int color = Color.RED;
			badgePaint.setColor(color);
			canvas.save();
			canvas.drawCircle(badgeRect.centerX(), badgeRect.centerY(), badgeRadius / 5, badgePaint);
            canvas.restore();
		}
	}
}
