/*
 * Themed dialog that the list builder fills with a title and a list of items.
 */
package com.meldero.callrecorder.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义Dialog
 */
public class CGCustomeListDialog extends Dialog {

    public CGCustomeListDialog(Context context, int theme) {
        super(context, theme);
    }
}
