/*
 * Themed dialog that the builder fills with its inflated layout and buttons.
 */
package com.meldero.callrecorder.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义Dialog
 */
public class CGCustomDialog extends Dialog {

    public CGCustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
