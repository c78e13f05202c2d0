/*
 * Callback that receives the dialog, the clicked row's position and that row's text.
 */
package com.meldero.callrecorder.ui;

public interface CGCustomeListDialog$OnDialogItemClickListener {
    public abstract void onItemClick(CGCustomeListDialog dialog,
            int which, String item);

}
