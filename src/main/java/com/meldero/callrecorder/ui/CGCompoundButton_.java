/*
 * Fills the compound button from a layout. On the first onFinishInflate it inflates
 * item_compound_button into itself, looks up the image and label, and pushes the stored values
 * into them through updateViews.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrezo.callrecorder.ui.R;

public final class CGCompoundButton_
    extends CGCompoundButton
{

    private boolean alreadyInflated_ = false;

    public CGCompoundButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops repeated onFinishInflate calls from inflating the layout a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_compound_button, this);
            initViews();
        }
        super.onFinishInflate();
    }

    private void initViews() {
        image = ((ImageView) findViewById(R.id.button_image));
        label = ((TextView) findViewById(R.id.button_label));
        updateViews();
    }

}
