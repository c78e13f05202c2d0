/*
 * TextView that can paint a background colour inset by 2 pixels under its text and draw a bitmap
 * centred over the text.
 */
package com.meldero.callrecorder.ui;

import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClipedTextView extends TextView {
    
    private int clipColor;
    private Bitmap overlayBitmap;
    
    @Override
	protected void onDraw(Canvas canvas) {
		// A colour of 0 skips the fill. The save and restore pair keeps the clip from affecting
		// the text drawn by super.
		if(clipColor!=0) {
			canvas.save();
			canvas.clipRect(2, 2, getWidth()-2, getHeight()-2);
			canvas.drawColor(clipColor);
			canvas.restore();
		}
		super.onDraw(canvas);
		if(overlayBitmap!=null){
			// Centring example: a view width of 100 and a bitmap width of 40 give x = 30.
			int bitmapX = (getWidth()-overlayBitmap.getWidth()) / 2;
			int bitmapY = (getHeight() - overlayBitmap.getHeight()) / 2;
			canvas.drawBitmap(overlayBitmap, bitmapX, bitmapY, null);
		}
	}

    protected ClipedTextView() {
        super(null);
    }

    public ClipedTextView(Context context) {
        super(context);
    }

    public ClipedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
