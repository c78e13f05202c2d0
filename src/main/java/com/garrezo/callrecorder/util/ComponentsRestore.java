/*
 * Re-enables app components listed in the asset file extra.txt, one class name per line, each
 * resolved against the app's own package.
 */
package com.garrezo.callrecorder.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ComponentsRestore {
	/**
	 * Lines accumulate across calls, so a second tryResotre call re-reads the asset and enables
	 * each listed component again.
	 */
	private List<String> classNames;
	private Context mContext;
	public ComponentsRestore(Context c) {
		this.classNames = new ArrayList<String>();
		this.mContext = c;
	}
	
	public void tryResotre() {
		AssetManager assets = mContext.getAssets();
		try {
			InputStream ins = assets.open("extra.txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(ins));
			for(;;) {
				String line = br.readLine();
				if(line==null) break;
				classNames.add(line);
			}
			br.close();
			ins.close();
		} catch (IOException e) {
			// A missing or unreadable asset is only logged; any lines read before the failure are
			// still enabled below.
			e.printStackTrace();
		}
		
		PackageManager pm = mContext.getPackageManager();
		String packageName = mContext.getPackageName();
		for(String className : classNames) {
			ComponentName cn = new ComponentName(
					packageName, className);
			// DONT_KILL_APP keeps the running process alive while the enabled state changes.
			pm.setComponentEnabledSetting(
					cn,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
					PackageManager.DONT_KILL_APP);
		}
	}
}
