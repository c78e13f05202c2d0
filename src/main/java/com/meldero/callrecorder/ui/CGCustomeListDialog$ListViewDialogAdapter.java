package com.meldero.callrecorder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrezo.callrecorder.ui.R;

import java.util.List;

/**
 * Shows CGCustomeListDialog$ItemDialogMenu rows. The resource is passed to ArrayAdapter, but
 * getView inflates custome_dialog_list_item itself.
 */
public class CGCustomeListDialog$ListViewDialogAdapter extends
        ArrayAdapter {
    /**
     * Constructor
     * 
     * @param context
     *            The current context.
     * @param resource
     *            The resource ID for a layout file containing a TextView
     *            to use when instantiating views.
     * @param objects
     *            The objects to represent in the ListView.
     */
    public CGCustomeListDialog$ListViewDialogAdapter(Context context, int resource,
            List objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        // A recycled row is reused. Inflation happens only when there is none to reuse.
        View v = convertView;
        if (v == null) {
            LayoutInflater mInflater = LayoutInflater
                    .from(getContext());
            v = mInflater.inflate(R.layout.custome_dialog_list_item,
                    null);
        }

        TextView item = (TextView) v.findViewById(R.id.textView1);
        // Any element that is not an ItemDialogMenu throws ClassCastException here.
        item.setText(((CGCustomeListDialog$ItemDialogMenu) getItem(position)).getText());

        return v;
    }
}
