/*
 * Shows record operation items in a GridView it creates, laid out as one row with one column per
 * item. The caller places the grid with attachTo and takes it out with removeFromParent. Taps are
 * turned into the tapped item's id and forwarded to the panel listener.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.meldero.callrecorder.ui.adapter.ItemRecordOperatAdapter;
import com.meldero.callrecorder.ui.adapter.ItemRecordOperatAdapter.ItemRecordOperat;

public class CGOperationPanel implements AdapterView.OnItemClickListener{

	private GridView gridView = null;
	
	private CGOperationPanel$OnPanelItemClickListener itemClickListener;
	
	
	public CGOperationPanel(Context context, ItemRecordOperatAdapter adapter){
		gridView = new GridView(context);
		gridView.setAdapter(adapter);
		gridView.setSelector(android.R.color.transparent);		//取消GridView中Item选中时的默认背景色
		// The column count is fixed from the item count at construction, which puts every item in
		// a single row.
		gridView.setNumColumns(adapter.getCount());
		gridView.setOnItemClickListener(this);
	}
	
	public void removeFromParent() {
		// The grid must currently be attached to a LinearLayout; otherwise the cast or the
		// removeView call fails.
		LinearLayout ll = (LinearLayout)gridView.getParent();
		ll.removeView(gridView);
	}
	
	public void attachTo(LinearLayout parent) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Appends the grid after the parent's existing children.
		parent.addView(gridView, parent.getChildCount(), params);
	}

	public void setOnPanelItemClickListener(CGOperationPanel$OnPanelItemClickListener l) {
		itemClickListener = l;
		
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Expects the adapter's items to be ItemRecordOperat; the listener receives item.getId(),
		// not the position.
		ItemRecordOperat item = (ItemRecordOperat) parent.getItemAtPosition(position);
		if (itemClickListener != null) {
			itemClickListener.onPanelItemClick(this, item.getId());
		}
	}
}
