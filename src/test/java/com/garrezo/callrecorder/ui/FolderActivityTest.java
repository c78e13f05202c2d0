package com.garrezo.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.view.TabScreens;
import com.garrezo.callrecorder.vo.BaseRecorder;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

	/** The recordings folders: four tabs, each running its own folder screen. */
	@Test
	public void showsTheFourFolders() throws Exception {
		FolderActivity folders = Robolectric.buildActivity(FolderActivity.class).setup().get();
		assertEquals(Arrays.<Class<?>>asList(FolderCallUp.class, FolderCallLocal.class, FolderSenceUp.class,
				FolderSenceLocal.class), TabScreens.start(folders.getTabHost(false), 4));
	}

	/** Saves a recording file of the given type for each number, with its call_recorder row. */
	private static void insertRecordings(RecorderApplication app, int type, String... numbers) throws Exception {
		for (String number : numbers) {
			File file = new File(app.getFilesDir(), number + "_1.mp3");
			file.createNewFile();
			ContentValues cv = new ContentValues();
			cv.put("recorder_path", file.getPath());
			cv.put("recorder_type", type);
			cv.put("recorder_callstatu", "1");
			cv.put("recorder_from", number);
			app.getDBMethodUtil().insertCallRecorder2(cv, app);
		}
	}

	/** A number typed into the search box stays there and filters the list. */
	@Test
	public void searchFiltersByTheNumberTyped() throws Exception {
		RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
		insertRecordings(app, 0, "10086", "13800138000");
		FolderCallUp up = Robolectric.buildActivity(FolderCallUp.class).setup().get();
		EditText search = (EditText) up.findViewById(R.id.folder_edittext);
		search.setText("1380013");
		assertEquals("1380013", search.getText().toString());
		ListView list = (ListView) up.findViewById(R.id.base_list_view);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("13800138000", ((BaseRecorder) list.getAdapter().getItem(0)).getRecorderFrom());
	}

	/** A recording ticked before the user leaves the screen and comes back is still the one deleted. */
	@Test
	public void aTickSurvivesLeavingTheScreenAndIsDeleted() throws Exception {
		RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
		insertRecordings(app, 2, "10086", "10010");
		ActivityController<FolderSenceUp> screen = Robolectric.buildActivity(FolderSenceUp.class).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.base_list_view);
		BaseRecorder a = (BaseRecorder) list.getAdapter().getItem(0), b = (BaseRecorder) list.getAdapter().getItem(1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.folder_list_item_check).performClick();
		screen.pause().stop().restart().start().resume();

		shadowOf(screen.get()).clickMenuItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(a.getFilePath()).exists());
		assertTrue(new File(b.getFilePath()).exists());
	}

	/** A rename to a name already taken fails and leaves the recording's row at its file. */
	@Test
	public void aRenameThatFailsKeepsTheRecordingsPath() throws Exception {
		RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
		insertRecordings(app, 2, "10086", "10010");
		FolderSenceUp up = Robolectric.buildActivity(FolderSenceUp.class).setup().get();
		ListView list = (ListView) up.findViewById(R.id.base_list_view);
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		BaseRecorder a = (BaseRecorder) list.getAdapter().getItem(0), b = (BaseRecorder) list.getAdapter().getItem(1);
		String path = a.getFilePath();

		list.getChildAt(0).performLongClick();
		ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
		options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(new File(b.getFilePath()).getName().replace(".mp3", ""));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(path, app.getDBMethodUtil().queryRecorder(a.getID()).getFilePath());
		assertTrue(new File(path).exists());
	}

	/** A cancelled delete is forgotten: the next delete removes only the recordings ticked then. */
	@Test
	public void deletesOnlyTheRecordingsTickedWhenTheDeleteIsConfirmed() throws Exception {
		RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
		insertRecordings(app, 0, "10086", "10010");
		FolderCallUp up = Robolectric.buildActivity(FolderCallUp.class).setup().get();
		ListView list = (ListView) up.findViewById(R.id.base_list_view);
		BaseRecorder a = (BaseRecorder) list.getAdapter().getItem(0), b = (BaseRecorder) list.getAdapter().getItem(1);
		View tickA = list.getAdapter().getView(0, null, list).findViewById(R.id.folder_list_item_check);
		View tickB = list.getAdapter().getView(1, null, list).findViewById(R.id.folder_list_item_check);

		tickA.performClick();
		shadowOf(up).clickMenuItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tickA.performClick();
		tickB.performClick();
		shadowOf(up).clickMenuItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<BaseRecorder> left = app.getDBMethodUtil().queryRecordList2(0, null);
		assertEquals(1, left.size());
		assertEquals(a.getFilePath(), left.get(0).getFilePath());
		assertTrue(new File(a.getFilePath()).exists());
		assertFalse(new File(b.getFilePath()).exists());
	}
}
