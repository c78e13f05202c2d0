/*
 * Finds which installed apps appear on a server-supplied management list and conflict list, and
 * offers to update the recording solution config. initAndFetch loads the local and server configs,
 * then fetchPackageLists chooses between the server and cached files. refreshData turns package
 * names into items and posts delayed handler messages that step the status text and end in
 * showResults. showResults fills both list views and sets the action button by comparing the two
 * configs. A package-removed receiver, registered in onCustomizeButtons, drops uninstalled apps
 * from the shared lists and redraws.
 */
package com.meldero.callrecorder.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.exception.CGNoNetworkException;
import com.meldero.callrecorder.http.HttpServerConfig;
import com.meldero.callrecorder.http.ManagerAndConflictRequest;
import com.meldero.callrecorder.http.ManagerAndConflictResponse;
import com.meldero.callrecorder.tools.CGRecordSolutionCollector;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.ui.adapter.DetectedSoftwareAdapter;
import com.meldero.callrecorder.ui.adapter.DetectedSoftwareAdapter.ItemDetectedSoftware;
import com.garrezo.lib.callrecorder.DetectionMessages;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.callrecorder.SolutionConfigManager;
import com.garrezo.lib.api.ApiException;
import com.garrezo.lib.store.SolutionStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityAutomaticDetection extends ActivityBase {

	RelativeLayout loadingLayout;
	/**
	 * Installed apps from the management package list; refreshData replaces it wholesale and the
	 * package-removed receiver shrinks it in place.
	 */
	private List<ItemDetectedSoftware> managementApps;
	List<ItemDetectedSoftware> conflictApps;
	/**
	 * Config in use on the device: the stored one, or a default when none is stored; the update
	 * button replaces it with remoteConfig.
	 */
	SolutionConfig localConfig;
	/**
	 * Config from the server, or the cached server copy when offline; while it is null the action
	 * button only offers another check.
	 */
	SolutionConfig remoteConfig;

	ListView managementListView;
	ScrollView resultScroll;
	ListView conflictListView;
	LinearLayout loadingContainer;
	TextView headerText;
	Button actionButton;
	ImageView spinnerImage;
	TextView statusText;
	TextView hintText;
	TextView footerText;
	Button skipButton;
	LinearLayout guideContainer;

	/**
	 * Set once the receiver removes an uninstalled app from a list; persistConfig passes it to the
	 * collector along with the saved config.
	 */
	boolean reportFlag = false;

	/**
	 * Registered in onCustomizeButtons and unregistered in onDestroy, so it receives broadcasts only
	 * while the activity exists.
	 */
	private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);

	/**
	 * Built as the activity is constructed on the main thread, so its messages run there;
	 * refreshData posts here instead of touching views itself.
	 */
	private Handler handler = new UiHandler(this);

	private class PackageRemovedReceiver extends BroadcastReceiver
	{
		private ActivityAutomaticDetection activity;

		public PackageRemovedReceiver(ActivityAutomaticDetection activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The data URI of a package broadcast carries the package name as its scheme-specific
			// part, e.g. package:com.example.app gives com.example.app.
			String packageName = intent.getData().getSchemeSpecificPart();

			List<ItemDetectedSoftware> tempList = activity.managementApps;
			boolean isremoved = false;
			// Removes only the first match, then breaks because the indices shift after a removal.
			for(int i=0; i<tempList.size(); i++)
			{
				if(tempList.get(i).getPackageName().equals(packageName))
				{
					tempList.remove(i);
					managementApps = tempList;
					isremoved = true;
					break;
				}
			}

			// The conflict list is searched only when nothing matched in the management list.
			if (!isremoved) tempList = activity.conflictApps;
			for(int i=0; i<tempList.size(); i++)
			{
				if(tempList.get(i).getPackageName().equals(packageName))
				{
					tempList.remove(i);
					conflictApps = tempList;
					isremoved = true;
					break;
				}
			}

			// Redraws only when a listed app was uninstalled; removals of unlisted packages change
			// nothing.
			if (isremoved) {
				reportFlag = true;
				activity.showResults();
			}
		}
	};

	/**
	 * Message codes come from refreshData: 1 and 2 change the status line, 0 shows the results and
	 * 3 handles a failed download.
	 */
	private static class UiHandler extends Handler {

		private ActivityAutomaticDetection activity;
		public UiHandler(ActivityAutomaticDetection activity){
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Delayed messages can still arrive after the user leaves; they are dropped then.
			if (activity.isFinishing()) return;
			switch (msg.what) {
				case 0:
					activity.showResults();
					break;
				case 1:
					activity.statusText.setText(R.string.automatic_detection_updating_list);
					break;
				case 2:
					activity.statusText.setText(R.string.automatic_detection_preparing_results);
					break;
				// Case 3: no package lists came back, so the loading views are hidden and the
				// result area opens with the update button for a retry.
				case 3:
					activity.statusText.setText("");
					activity.statusText.setVisibility(View.GONE);
					activity.loadingLayout.setVisibility(View.GONE);
					activity.loadingContainer.setVisibility(View.GONE);
					activity.resultScroll.setVisibility(View.VISIBLE);
					activity.showUpdateButton();
					break;
			}
		}

	};

	/**
	 * Show update button
	 */
	private void showUpdateButton() {
		// Replaces any earlier click listener on the same button, so from now on a click re-runs
		// the whole fetch.
		actionButton.setText(R.string.automatic_detection_update_list);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A server config that differs is taken as the local one before the lists are
				// fetched again.
				if (remoteConfig != null) {
					localConfig = remoteConfig;
					persistConfig();
				}
				initAndFetch();
			}
		});
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		// Icons that are not bitmaps (adaptive icons, for example) are drawn into one.
		if (drawable == null) return null;
		if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
		// Drawables without an intrinsic size report -1, so each side is clamped to at least 1
		// pixel for createBitmap.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Names not installed on the device throw NameNotFoundException and are left out, so the
	 * result can be shorter than the input; a null array gives an empty list.
	 */
	private List<ItemDetectedSoftware> buildSoftwareItems(String[] pkgs) {
		List<ItemDetectedSoftware> list = new ArrayList<ItemDetectedSoftware>();
		if (pkgs != null) {
			for (int i = 0; i < pkgs.length; i++) {
				try {
					PackageInfo info = getPackageManager().getPackageInfo(pkgs[i], 0);
					if (info != null) {
						ItemDetectedSoftware item = new ItemDetectedSoftware();
						Drawable drawable = info.applicationInfo
								.loadIcon(getPackageManager());
						item.setIcon(drawableToBitmap(drawable));
						item.setName(info.applicationInfo.loadLabel(getPackageManager())
								.toString());
						item.setPackageName(pkgs[i]);
						list.add(item);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 根据ListView列表项的大小重 设ListView的高度
	 * 
	 * @param listView
	 */
	private void fitListViewToContent(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 60 px with 2 px dividers give 180 + 2 × 2 = 184 px, one divider
		// fewer than rows.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	private void writePackageFile(String fileName, String[] pkgs) {
		// fileName is appended to the files directory path without a separator, so callers pass it
		// with a leading slash, e.g. /management_packages.txt.
		String path = getFilesDir().getAbsolutePath() + fileName;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}

		try {
			file.createNewFile();

			FileWriter filerWriter = new FileWriter(file);
			for (String pkg : pkgs) {
				filerWriter.write(pkg);
				filerWriter.write("\n");
			}
			filerWriter.flush();
			filerWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads back a list written by writePackageFile: type 0 for management packages, 1 for
	 * conflict packages; returns null when the file is missing or reading fails.
	 */
	private String[] readPackageFile(final int type) {
		String[] result = null;

		try {
			StringBuffer sb = new StringBuffer();
			String path = getFilesDir().getAbsolutePath();
			switch (type) {
			case 0:
				path = path + "/management_packages.txt";
				break;
			case 1:
				path = path + "/conflict_packages.txt";
			}

			File file = new File(path);
			if (file.exists()) {
				FileReader fr = new FileReader(file);
				BufferedReader byfr = new BufferedReader(fr);
				String line;
				while ((line = byfr.readLine()) != null) {
					sb.append(line);
					// Packages are stored one per line
					sb.append(",");
				}
				fr.close();
				byfr.close();
				// Lines are joined with commas and split again; lines a and b give a,b, which
				// splits into [a, b] because split drops trailing empty strings.
				result = sb.toString().split(",");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}


	private String[] list2Array(List<String> list){
		String[] strings = new String[list.size()];
		list.toArray(strings);
		return strings;
	}

	private void refreshData(final boolean isLocalFileExist) {
		// Each delay counts from its own send: code 1 fires 2 s after this call, code 2 3 s after
		// the lists are in hand, and code 0 4 s after the items are built.
		handler.sendEmptyMessageDelayed(1, 2000);
		String [] managers,confilcts;
		// Without both cached files the lists are requested from the server, and this call waits
		// for the response.
		if (!isLocalFileExist) {
			ManagerAndConflictRequest request = new ManagerAndConflictRequest("GET",
					HttpServerConfig.Mode.Release);
			ManagerAndConflictResponse packageList = (ManagerAndConflictResponse) request
					.execute();
			// With no response nothing is written or built; code 3 opens the result view, and both
			// lists keep their earlier contents.
			if (packageList == null) {
				handler.sendEmptyMessage(3);
				return;
			} else {
				managers = list2Array(packageList.getManagerPackages());
				confilcts = list2Array(packageList.getConflictPackages());
			}
		} else {
			managers = readPackageFile(0);
			confilcts = readPackageFile(1);
		}

		handler.sendEmptyMessageDelayed(2, 3000);
		// Only lists fresh from the server are cached, so the copies read offline are the last
		// ones downloaded.
		if (!isLocalFileExist) {
			writePackageFile("/management_packages.txt", managers);
			writePackageFile("/conflict_packages.txt", confilcts);
		}
		managementApps = buildSoftwareItems(managers);
		conflictApps = buildSoftwareItems(confilcts);
		handler.sendEmptyMessageDelayed(0, 4000);
	}

	private void showStatusText() {
		statusText.setVisibility(View.VISIBLE);
		Animation blink = AnimationUtils.loadAnimation(this, R.anim.blink);
		statusText.startAnimation(blink);
	}

	/**
	 * Fills localConfig and remoteConfig before the package lists are fetched, so showResults can
	 * compare them.
	 */
	private void initConfigs() {
		SolutionConfigManager manager = SolutionConfigManager.getInstance(getApplicationContext());
		localConfig = manager.getLocalConfig();
		if (localConfig == null) {
			localConfig = SolutionConfig.createDefault();
		}

		try {
			CGUtil.checkNetwork(this);
			remoteConfig = AppDelegate.getInstance().fetchSolutionConfig(this);
		} catch (CGNoNetworkException e) {
			remoteConfig = manager.getCachedRemoteConfig();
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Action button click:
	 * 	1. Retry if no config at all
	 * 	2. Update config if it has new solution
	 * 	3. Update blacklist if it has new config
	 * 	4. Disable if none of the above
	 */
	final void updateActionButton() {
		if (remoteConfig == null) {
			actionButton.setText(R.string.check_again);
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initAndFetch();
				}
			});
		} else {
			// Example: both at version 31 with equal model and minor versions but blacklist 4
			// against 5 gives the update button; at version 29 the button is disabled whatever the
			// blacklists say.
			if (localConfig.getVersion() == remoteConfig.getVersion()
					&& localConfig.getModelVersion() == remoteConfig.getModelVersion()
					&& localConfig.getMinorVersion() == remoteConfig.getMinorVersion()) {
				if (localConfig.getVersion() < 30) {
					actionButton.setText(R.string.update_to_latestsolution);
					actionButton.setEnabled(false);
				} else {
					if (localConfig.getBlacklistVersion() != remoteConfig.getBlacklistVersion()) {
						this.showUpdateButton();
					} else {
						actionButton.setText(R.string.update_to_latestsolution);
						actionButton.setEnabled(false);
					}
				}

			} else {
				this.showUpdateButton();
			}
		}
	}

	/**
	 * Save the local config and report it
	 */
	final void persistConfig() {
		// Nothing is saved or reported while localConfig is null.
		if (localConfig != null) {
			SolutionStore.save(getApplicationContext(), localConfig);
			CGRecordSolutionCollector collect = new CGRecordSolutionCollector(
					getApplicationContext());
			collect.collect(localConfig, reportFlag);
		}
	}

	/**
	 * Refresh view and update action button
	 */
	final void showResults() {
		// Both adapters are rebuilt from the current lists on each call, so this works after a
		// fetch and after the receiver removes an item; they differ only in list and in the last
		// argument, 0 or 1.
		headerText.setText(DetectionMessages.getResultMessage());

		updateActionButton();

		DetectedSoftwareAdapter adapter = new DetectedSoftwareAdapter(this,
				R.id.lvDetectedSoftwareList, R.id.llDetectedSoftwareItem,
				managementApps, 0);

		managementListView.setAdapter(adapter);
		// Sizing each list to its content lets both lists show in full inside resultScroll.
		fitListViewToContent(managementListView);

		DetectedSoftwareAdapter adapter1 = new DetectedSoftwareAdapter(this,
				R.id.lvDetectedSoftwareList, R.id.llDetectedSoftwareItem,
				conflictApps, 1);

		conflictListView.setAdapter(adapter1);
		fitListViewToContent(conflictListView);

		loadingContainer.setVisibility(View.INVISIBLE);
		resultScroll.setVisibility(View.VISIBLE);

		loadingLayout.setVisibility(View.GONE);

	}

	private void startSpinner() {
		// Turns the spinner image about its own centre once every 2 s, repeating without end.
		RotateAnimation rotate = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(2000);
		rotate.setRepeatCount(Animation.INFINITE);
		spinnerImage.startAnimation(rotate);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	void onCustomizeButtons() {
		super.onCustomizeButtons();

		setTitleRes(R.string.automatic_detection_title);

		// Package-removal broadcasts carry a package: data URI, so the filter needs that scheme to
		// match them.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageRemovedReceiver, filter);

		// Empty lists give the receiver and showResults something to walk before any fetch
		// completes.
		managementApps = new ArrayList<ItemDetectedSoftware>();
		conflictApps = new ArrayList<ItemDetectedSoftware>();

		Intent intent = getIntent();
		// Coming from the guide starts detection at once; otherwise it waits for the skip button,
		// whose listener calls startFromGuide.
		boolean fromGuide = intent.getBooleanExtra("extra_from_guiding", false);
		if (fromGuide) {
			skipButton.setVisibility(View.INVISIBLE);
			startFromGuide();
		}
	}

	void startFromGuide(){
		skipButton.setVisibility(View.INVISIBLE);
		startSpinner();
		showStatusText();
		guideContainer.setVisibility(View.INVISIBLE);
		initAndFetch();
	}

	/**
	 * Configs are loaded before the package lists; the subclass runs this whole sequence off the
	 * UI thread.
	 */
	void initAndFetch() {
		initConfigs();

		fetchPackageLists();
	}

	private void fetchPackageLists() {

		try {
			// Online, the lists come from the server; offline, the cached files are used only when
			// both exist.
			CGUtil.checkNetwork(this);
			refreshData(false);
		} catch (CGNoNetworkException e) {
			String path = getFilesDir().getAbsolutePath();
			File smFile = new File(path + "/management_packages.txt");
			boolean smFileExsit = smFile.exists();
			File cfFile = new File(path + "/conflict_packages.txt");
			boolean cfFileExsit = cfFile.exists();
			refreshData(smFileExsit & cfFileExsit);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs the registration made in onCustomizeButtons.
		unregisterReceiver(packageRemovedReceiver);
		this.finish();
	}
}
