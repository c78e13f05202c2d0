package com.meldero.callrecorder.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;

/**
 * The chooser of the record action for the number of the call going on; the controller closes
 * it when the call ends unrecorded or is cancelled. The lists it offers are those the list screen
 * moves a number to (0 always, 1 incoming only, 2 record and ask).
 */
public class CGRecordActionChooser extends Dialog {
	public CGRecordActionChooser(Context context, String number) {
		super(context);
		setTitle(R.string.menu_list_header);
		ListView list = new ListView(getContext());
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
				new String[] { getContext().getString(R.string.menu_move_to_list_0),
						getContext().getString(R.string.menu_move_to_list_1),
						getContext().getString(R.string.menu_move_to_list_2) }));
		list.setOnItemClickListener(new ActionClickListener(this, number));
		setContentView(list);
		// shown over the call screen, from the application
		getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE);
	}

	static class ActionClickListener implements AdapterView.OnItemClickListener {
		private final CGRecordActionChooser chooser;
		private final String number;

		ActionClickListener(CGRecordActionChooser chooser, String number) {
			this.chooser = chooser;
			this.number = number;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AppDelegate.getInstance().getContactsDataSource().replaceContact(number, position);
			chooser.dismiss();
		}
	}
}
