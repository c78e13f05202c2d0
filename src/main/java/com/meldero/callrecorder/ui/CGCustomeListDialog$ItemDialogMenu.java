/*
 * Holds the text of one list dialog row; the adapter displays it and click listeners receive it.
 */
package com.meldero.callrecorder.ui;

public class CGCustomeListDialog$ItemDialogMenu {
    private String text;

    public CGCustomeListDialog$ItemDialogMenu(String text) {
        super();
        this.text = text;

    }

    public String getText() {
        return text;
    }

}
