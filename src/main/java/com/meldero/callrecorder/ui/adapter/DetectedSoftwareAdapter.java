package com.meldero.callrecorder.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Installed apps found by the automatic detection (kind 0 call managers, kind 1 apps that
 * conflict with recording; both show alike). A tap on a row asks the system to uninstall that app.
 */
public class DetectedSoftwareAdapter extends ArrayAdapter<DetectedSoftwareAdapter.ItemDetectedSoftware> {

	public static class ItemDetectedSoftware {
		private Bitmap icon;
		private String name;
		private String packageName;

		public void setIcon(Bitmap icon) {
			this.icon = icon;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public String getPackageName() {
			return packageName;
		}
	}

	public DetectedSoftwareAdapter(Context context, int listViewId, int itemLayoutId,
			List<ItemDetectedSoftware> items, int kind) {
		super(context, listViewId, itemLayoutId, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemDetectedSoftware item = getItem(position);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(8, 8, 8, 8);
		ImageView icon = new ImageView(getContext());
		icon.setImageBitmap(item.icon);
		row.addView(icon, new LinearLayout.LayoutParams(48, 48));
		TextView name = new TextView(getContext());
		name.setText(item.name);
		name.setPadding(8, 0, 0, 0);
		row.addView(name);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DELETE,
						Uri.parse("package:" + item.getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		});
		return row;
	}
}
