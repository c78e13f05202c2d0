/*
 * ClipedTextView with dashed vertical lines drawn at x = 1 and x = width - 1.
 */
package com.meldero.callrecorder.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DottedTextView extends ClipedTextView {
	
    private int dotColor;
    private Paint dotPaint = new Paint();
    
	@Override
	protected void onDraw(Canvas canvas) {
		dotPaint.setColor(dotColor);
		// Each line runs from the bottom up in 5-pixel dashes with 5-pixel gaps. The lines are
		// drawn before super.onDraw, so the text goes on top, and the 2-pixel inset fill leaves
		// both columns uncovered.
		int dotIndex = getHeight();
		int width = getWidth();
		while(dotIndex>0) {
			int lastDotIndex = dotIndex;
			dotIndex -= 5;
			canvas.drawLine(1, lastDotIndex, 1, dotIndex, dotPaint);
			// leave a gap before the next dot
			dotIndex -= 5;
		}
		dotIndex = getHeight();
		while(dotIndex>0) {
			int lastDotIndex = dotIndex;
			dotIndex -= 5;
			canvas.drawLine(width-1, lastDotIndex, width-1, dotIndex, dotPaint);
			dotIndex -= 5;
		}
		
		super.onDraw(canvas);
	}
}
