/*
 * Callback that receives the panel and the id of the tapped item.
 */
package com.meldero.callrecorder.ui;

public interface CGOperationPanel$OnPanelItemClickListener {
	void onPanelItemClick(CGOperationPanel panel, int menuId);
}
