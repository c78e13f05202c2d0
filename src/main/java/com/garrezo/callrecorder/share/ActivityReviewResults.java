/*
 * Lists the review results passed in an intent extra and lets the user dismiss them one at a time.
 * While the screen is resumed, it reloads the list on review-result broadcasts and turns
 * ShareManager notifications off; onPause turns them back on. Tapping a result removes it and
 * closes its review message. An approved result also opens ActivityShareTo, and once the list is
 * empty the review notification is cancelled.
 */
package com.garrezo.callrecorder.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrezo.callrecorder.share.ShareManager.ReviewResult;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

import java.util.List;

public class ActivityReviewResults extends BaseActivity {
	private ListView lvResults;
	/**
	 * The adapter is built on this same list, so removing an item and calling notifyDataSetChanged
	 * updates the rows.
	 */
	private List<ReviewResult> results;

	/**
	 * Action uses the "meldero" spelling; senders must match it exactly.
	 */
	private IntentFilter mReceiverItf = new IntentFilter("com.meldero.action.REVIEW_RESULTS");
	private BroadcastReceiver mReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_review_results);
		setActivityTitle(R.string.title_result);

		enableRightButton(false);
		enableBackButton(true);

		lvResults = (ListView) findViewById(R.id.lv_results);
		loadData(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new receiver is made on each resume and dropped in onPause, so broadcasts reload the
		// list only while the screen is in front.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				loadData(intent);
			}
		};
		registerReceiver(mReceiver, mReceiverItf);
		ShareManager.getInstance(ActivityReviewResults.this)
				.enableNotify(false);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		mReceiver = null;

		ShareManager.getInstance(ActivityReviewResults.this)
				.enableNotify(true);

		super.onPause();
	}

	private void loadData(Intent intent) {
		// Every intent handled here, broadcasts included, must carry extra_review_results; without
		// it the activity ends with a RuntimeException.
		if (!intent.hasExtra("extra_review_results")) {
			throw new RuntimeException(
					"EXTRA_REVIEW_RESULTS not found in this intent. Dead!");
		} else {
			results = intent
					.getParcelableArrayListExtra("extra_review_results");
			// An empty list only cancels the notification and leaves any earlier adapter in place.
			if (results.isEmpty()) {
				ShareManager.getInstance(ActivityReviewResults.this)
						.cancelReviewResultsNotify();
			} else {
				final RRAdapter adp = new RRAdapter(this, results);
				lvResults.setAdapter(adp);
				lvResults.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Removes the item by position; closeReviewMsg is sent for every tapped
						// item, whatever its status.
						final ReviewResult rr = results.remove(position);
						int rrId = rr.getId();
						ShareManager smgr = ShareManager
								.getInstance(ActivityReviewResults.this);
						smgr.closeReviewMsg(rrId);

						adp.notifyDataSetChanged();

						// Only status 1 leads to sharing; a comment "Hi" with URL "u" is passed as
						// "Hi  u".
						if (rr.getStatus() == 1) {
							Intent itt = new Intent(
									ActivityReviewResults.this,
									ActivityShareTo.class);
							itt.putExtra(
									ActivityShareTo.EXTRA_CONTENT_TO_SHARE,
									rr.getComment() + "  " + rr.getUrl());
							startActivity(itt);
						}

						// Counted after the removal: with two results, the second tap brings the
						// count to 0 and cancels the notification.
						if (parent.getCount() == 0) {
							ShareManager
									.getInstance(ActivityReviewResults.this)
									.cancelReviewResultsNotify();
						}
					}
				});
			}
		}
	}

	class RRAdapter extends ArrayAdapter<ReviewResult> {

		public RRAdapter(Context context, List<ReviewResult> data) {
			super(context, R.layout.item_review_result, R.id.tv_review_result,
					data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; otherwise inflates item_review_result
			// without a parent.
			if (convertView == null) {
				convertView = LayoutInflater.from(ActivityReviewResults.this)
						.inflate(R.layout.item_review_result, null);
			}

			TextView tvComment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			TextView tvResult = (TextView) convertView
					.findViewById(R.id.tv_review_result);

			ReviewResult rr = getItem(position);

			tvComment.setText(rr.getComment());
			// Status 1 shows review_result_yes in blue; any other value shows invalid_recording in
			// red.
			tvResult.setText(rr.getStatus() == 1 ? R.string.review_result_yes
					: R.string.invalid_recording);
			tvResult.setTextColor(rr.getStatus() == 1 ? Color.BLUE : Color.RED);

			return convertView;
		}

	}

}
