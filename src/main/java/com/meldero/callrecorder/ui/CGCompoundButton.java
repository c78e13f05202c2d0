/*
 * Compound view that pairs an image with a text label; updateViews copies the stored text, color,
 * pixel text size and icon into those two views, so both must be looked up before it runs.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CGCompoundButton extends LinearLayout {
    private String text;
    private float textSize;
    private int textColor;
    private Drawable icon;

    ImageView image;

    TextView label;

    void updateViews() {
    	label.setText(text);
    	label.setTextColor(textColor);
    	label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    	image.setImageDrawable(icon);
    }

    protected CGCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
