/*
 * Builds a themed list dialog. Chained setters store the title and items, and create inflates the
 * list layout, binds the items to a ListViewDialogAdapter and returns the dialog sized to 90% of
 * the display width. Items are held as ItemDialogMenu objects; the String-array and
 * string-array-resource setters wrap each string before storing it. Tapping a row first dismisses
 * the dialog when closeOnClick is set, then reports the row's position and text to the item
 * listener.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrezo.callrecorder.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CGCustomeListDialog$Builder {
    private Context context;

    private String title;
    /**
     * True by default, so a tapped row closes the dialog unless setCloseOnClick(false) is called.
     */
    boolean closeOnClick = true;
    CGCustomeListDialog$OnDialogItemClickListener itemClickListener;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean cancelable;

    /**
     * Set the listviewDialog items to display:list
     */
    private List items;

    public CGCustomeListDialog$Builder(Context context) {
        this.context = context;
    }

    public CGCustomeListDialog$Builder setTitle(int titleId) {
        this.title = (String) context.getText(titleId);
        return this;
    }

    public CGCustomeListDialog$Builder setItems(int itemsId) {

        String[] textItems = context.getResources().getStringArray(
                itemsId);

        // Sized to the array length; each string becomes one ItemDialogMenu, in the same order.
        List list = new ArrayList(textItems.length);
        for (String item : textItems) {
            list.add(new CGCustomeListDialog$ItemDialogMenu(item));
        }

        return setItems(list);
    }

    public CGCustomeListDialog$Builder setOnItemClickListener(CGCustomeListDialog$OnDialogItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /**
     * Set the listviewDialog items to display:list
     */
    public CGCustomeListDialog$Builder setItems(List items) {
        // Keeps a reference to the caller's list, so the adapter and click handler work on that
        // same list.
        this.items = items;
        return this;
    }

    /**
     * Set if this dialog is cancelable.
     */
    public CGCustomeListDialog$Builder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Set the listviewDialog items to display:String[]
     */
    public CGCustomeListDialog$Builder setItems(String[] items) {
        List list = new ArrayList(items.length);
        for (String item : items) {
            list.add(new CGCustomeListDialog$ItemDialogMenu(item));
        }

        return setItems(list);
    }

    public CGCustomeListDialog create() {
        final CGCustomeListDialog dialog = new CGCustomeListDialog(
                context, R.style.CustomDialog);
        View basicview = View.inflate(context,
                R.layout.cg_custome_listview_dialog, null);
        TextView titleview = (TextView) basicview
                .findViewById(2131624042);
        // With no title set, null is passed and the title view shows no text.
        titleview.setText(title);
        ListView listview = (ListView) basicview
                .findViewById(R.id.listview);

        listview.setAdapter(new CGCustomeListDialog$ListViewDialogAdapter(context,
                R.layout.custome_dialog_list_item, items));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int pos, long id) {
                // Dismissal comes first, so the listener receives a dialog that is already
                // dismissed.
                if (closeOnClick) {
                    dialog.dismiss();
                }
                if (itemClickListener != null) {
                    // Reads the row text from items by position, so every item must be an
                    // ItemDialogMenu; example: tapping the second row passes 1 and that row's
                    // text.
                    itemClickListener.onItemClick(dialog, pos,
                            ((CGCustomeListDialog$ItemDialogMenu) items.get(pos))
                                    .getText());

                }
            }
        });

        dialog.addContentView(basicview, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(cancelable);

        dialog.setContentView(basicview);

        dialog.setCancelable(cancelable);
        // As in the plain dialog builder, one flag covers both back-key and outside-touch cancel,
        // and it defaults to false.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnCancelListener(cancelListener);

        WindowManager mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Example: a display 720 px wide gives a dialog 648 px wide.
        layoutParams.width = (int) (mWindowManager
                .getDefaultDisplay().getWidth() * 0.9);
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Takes effect even after create, because the click handler reads this field at the moment of
     * the tap.
     */
    public CGCustomeListDialog$Builder setCloseOnClick(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
        return this;
    }
}
