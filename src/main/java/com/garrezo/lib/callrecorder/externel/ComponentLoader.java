package com.garrezo.lib.callrecorder.externel;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Switches on the recorder's components named in an asset: one component class name per line,
 * resolved in the app's package.
 */
public class ComponentLoader {

	public void load(Context context, String assetName) {
		PackageManager pm = context.getPackageManager();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName)));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					if (line.trim().length() == 0)
						continue;
					pm.setComponentEnabledSetting(new ComponentName(context.getPackageName(), line.trim()),
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				}
			} finally {
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
