package com.garrezo.callrecorder.ui;

import static org.junit.Assert.assertEquals;

import com.garrezo.callrecorder.view.TabScreens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

	/** The recordings folders: four tabs, each running its own folder screen. */
	@Test
	public void showsTheFourFolders() throws Exception {
		FolderActivity folders = Robolectric.buildActivity(FolderActivity.class).setup().get();
		assertEquals(Arrays.<Class<?>>asList(FolderCallUp.class, FolderCallLocal.class, FolderSenceUp.class,
				FolderSenceLocal.class), TabScreens.start(folders.getTabHost(false), 4));
	}
}
