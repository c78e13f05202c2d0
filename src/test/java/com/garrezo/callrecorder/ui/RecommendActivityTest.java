package com.garrezo.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garrezo.callrecorder.adapter.RecommendAdapter;
import com.garrezo.callrecorder.umeng.ActivityUmengExchange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

	/** A recommended app opens its download link; the exchange screen shows its recommendations title. */
	@Test
	public void recommendedAppOpensItsDownload() {
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		ListView list = (ListView) recommend.findViewById(R.id.recommend_list_view);
		assertTrue(list.getAdapter().getCount() > 0);
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent download = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(((RecommendAdapter) list.getAdapter()).getDownloadUri(0), download.getDataString());

		ActivityUmengExchange exchange = Robolectric.buildActivity(ActivityUmengExchange.class).setup().get();
		assertEquals(exchange.getString(R.string.head_recommend),
				((TextView) exchange.findViewById(R.id.title_text)).getText().toString());
	}
}
