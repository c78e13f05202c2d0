package com.meldero.callrecorder.ui;

import static com.meldero.callrecorder.ui.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.store.SolutionStore;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.tools.CGRecordSolutionCollector;
import com.meldero.callrecorder.ui.adapter.DetectedSoftwareAdapter.ItemDetectedSoftware;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J34: automatic detection shows, of the conflicting apps it knows of, those installed on the
 * phone. Offline it uses the lists it kept from its last fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDetectionTest {

	Application app;

	@BeforeClass
	public static void server() throws Exception {
		SettingsTestSupport.startServer();
	}

	@Before
	public void app() {
		app = RuntimeEnvironment.getApplication();
	}

	void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	void keptList(String name, String... packages) throws Exception {
		FileWriter w = new FileWriter(new File(app.getFilesDir(), name));
		for (String p : packages)
			w.write(p + "\n");
		w.close();
	}

	static List<String> packagesOf(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((ItemDetectedSoftware) adapter.getItem(i)).getPackageName());
		return names;
	}

	@Test
	public void detectionListsTheServersAppsInstalledAndDropsOneRemoved() throws Exception {
		SettingsTestSupport.server.setConflictApps(Map.of("com.example.manager", "manager",
				"com.example.blocker", "conflict", "com.example.absent", "conflict"));
		install("com.example.manager");
		install("com.example.blocker");

		Intent intent = new Intent(app, ActivityAutomaticDetection_.class)
				.putExtra("extra_from_guiding", true);
		ActivityAutomaticDetection_ a = Robolectric
				.buildActivity(ActivityAutomaticDetection_.class, intent).setup().get();
		final ListView managers = (ListView) a.findViewById(R.id.lvManagementResult);
		ListView conflicts = (ListView) a.findViewById(R.id.lvConflictResult);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return managers.getAdapter() != null;
		});
		assertEquals(Arrays.asList("com.example.manager"), packagesOf(managers));
		assertEquals(Arrays.asList("com.example.blocker"), packagesOf(conflicts));

		// the user uninstalls the call manager
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.manager")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(), packagesOf(managers));
		assertEquals(Arrays.asList("com.example.blocker"), packagesOf(conflicts));
	}

	/** Update takes the newer solution that phones of this model reported to the server. */
	@Test
	public void updateTakesTheServersNewerSolution() throws Exception {
		SolutionStore.save(app, SolutionConfig.createDefault());
		new CGRecordSolutionCollector(app).collect(new SolutionConfig(3, 1, true, false, 31, 2, 1, 5), true);
		waitFor(() -> !app.getSharedPreferences("solution_collector", Context.MODE_PRIVATE).getBoolean("pending", true));

		Intent intent = new Intent(app, ActivityAutomaticDetection_.class)
				.putExtra("extra_from_guiding", true);
		ActivityAutomaticDetection_ a = Robolectric
				.buildActivity(ActivityAutomaticDetection_.class, intent).setup().get();
		final Button update = (Button) a.findViewById(R.id.btnAction);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return update.isEnabled() && app.getString(R.string.automatic_detection_update_list).equals(update.getText().toString());
		});
		update.performClick();
		assertEquals(31, SolutionStore.load(app).getVersion());
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return !update.isEnabled();
		});
	}

	@Test
	public void offlineDetectionListsTheInstalledConflictingApps() throws Exception {
		install("com.example.blocker");
		install("com.example.manager");
		keptList("management_packages.txt", "com.example.manager", "com.example.gone");
		keptList("conflict_packages.txt", "com.example.blocker", "com.example.absent");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		Intent intent = new Intent(app, ActivityAutomaticDetection_.class)
				.putExtra("extra_from_guiding", true);
		final ActivityAutomaticDetection_ a = Robolectric
				.buildActivity(ActivityAutomaticDetection_.class, intent).setup().get();
		final ListView conflicts = (ListView) a.findViewById(R.id.lvConflictResult);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return conflicts.getAdapter() != null;
		});

		assertEquals(Arrays.asList("com.example.blocker"), packagesOf(conflicts));
		assertEquals(Arrays.asList("com.example.manager"),
				packagesOf((ListView) a.findViewById(R.id.lvManagementResult)));
	}
}
