/*
 * LinearLayout that draws a dashed line along its bottom edge when dotColor is not zero.
 */
package com.meldero.callrecorder.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

public class DottedLinearLayout extends LinearLayout {

    private int dotColor;
    private Paint dotPaint = new Paint();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(dotColor!=0) {
			dotPaint.setColor(dotColor);
			// Dashes run right to left, 5 pixels drawn and then 5 skipped. A width of 23 gives the
			// segments 23 to 18, 13 to 8 and 3 to -2, and the last is clipped at the edge.
			int dotIndex = getWidth();
			int y = getHeight();
			while(dotIndex>0) {
				int lastDotIndex = dotIndex;
				dotIndex -= 5;
				canvas.drawLine(lastDotIndex, y, dotIndex, y, dotPaint);
				// leave a gap before the next dot
				dotIndex -= 5;
			}
		}
		
	}

    protected DottedLinearLayout() {
        super(null);
    }

}
