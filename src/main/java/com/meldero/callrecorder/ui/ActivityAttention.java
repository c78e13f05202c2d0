/*
 * Dialog activity listing accounts to follow in other apps. populateList puts two entries, each
 * with an icon, name, description and package name, into an AttentionAdapter. launchApp opens the
 * tapped entry's app or shows an install hint. Apps are started for a result, and the subclass
 * closes this dialog when that result comes back.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.callrecorder.R;
import com.meldero.callrecorder.ui.adapter.AttentionAdapter;
import com.meldero.callrecorder.ui.adapter.AttentionAdapter.ItemAttention;

import java.util.ArrayList;
import java.util.List;

public class ActivityAttention extends ActivityDialog {

	ListView listView;
	TextView titleView;
	
	void closeActivity() {
		finish();
	}
	
	void launchApp(int position) {
		AttentionAdapter.ItemAttention item = (AttentionAdapter.ItemAttention) listView.getItemAtPosition(position);
		// The app is launched only if the package has a launch intent that also resolves to a
		// default activity. Otherwise the code falls back by package name.
		Intent intent = this.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
        if (intent != null && this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {  
            // Request code 0 is the code ActivityAttention_ maps to closeActivity.
            this.startActivityForResult(intent, 0);
        } else {
        	// endsWith compares only the tail of the stored package name. A package with no launch
        	// intent that matches none of these branches shows nothing.
        	if (item.getPackageName().endsWith("com.tencent.mm")) {
        		Toast.makeText(this, R.string.msg_install_wechat, Toast.LENGTH_LONG).show();
        	} else if (item.getPackageName().endsWith("com.sina.weibo")) {
        		// For the Weibo entry a second package is tried before the install hint is shown.
        		intent = this.getPackageManager().getLaunchIntentForPackage("com.sina.weibog3");
        		if (intent != null && this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {  
        			this.startActivityForResult(intent, 0);
        		} else {
        			Toast.makeText(this, R.string.msg_install_sinaweibo, Toast.LENGTH_LONG).show();
        		}
        	} else if (item.getPackageName().endsWith("com.tencent.WBlog")) {
        		Toast.makeText(this, R.string.msg_install_tencentweibo, Toast.LENGTH_LONG).show();
        	}
        }
	}

	void populateList() {
		titleView.setText(R.string.msg_find_your_attention);
		List<AttentionAdapter.ItemAttention> data = new ArrayList<AttentionAdapter.ItemAttention>();
		data.add(new AttentionAdapter.ItemAttention(R.drawable.wechat, R.string.text_wechat, R.string.desc_wechat, "com.tencent.mm"));
		data.add(new AttentionAdapter.ItemAttention(R.drawable.sina, R.string.text_sina, R.string.desc_sina, "com.sina.weibo"));
		AttentionAdapter adapter = new AttentionAdapter(this, data);
		listView.setAdapter(adapter);
	}
}
