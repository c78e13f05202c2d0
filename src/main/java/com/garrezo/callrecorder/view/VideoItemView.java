/*
 * Binds one recording to a reused list row and keeps the row's checkbox in step with selection
 * lists in Constants, indexed by row position. initialize inflates the layout once and caches the
 * child views. updateView serves the upload and local lists chosen by the static mType, and
 * updateCallView serves the call lists chosen by the recording's own type. Each bind stores the
 * position in mIndex and installs a new click listener. That listener writes the checkbox state
 * back to a list and sends an is_flag broadcast.
 */
package com.garrezo.callrecorder.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.vo.BaseRecorder;

import java.text.SimpleDateFormat;

public class VideoItemView extends RelativeLayout {

	private Context mContext;
	private View mView;
	/**
	 * The click listeners read this when clicked, so after a reused row is rebound they update the
	 * entry for the latest position.
	 */
	private int mIndex = -1;
	private ImageView mImageView;
	private ImageView mNo_Update;
	private TextView mName;
	private TextView mDate;
	private TextView mTime;
	private TextView mContactName;
	private CheckBox mBtnCheck;

	// 锁图标
	private ImageView mIsLock;

	// up图标
	private ImageView mUploadType;

	public VideoItemView(Context context, int screenWidth, int screenHeight) {
		super(context);
		mContext = context;
		initialize();
	}

	private void initialize() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.listview_item,
				null);
		mImageView = (ImageView) mView
				.findViewById(R.id.folder_list_item_imageview);
		mNo_Update = (ImageView) mView
				.findViewById(R.id.folder_list_item_no_update);
		mName = (TextView) mView.findViewById(R.id.folder_list_item_video_name);
		mDate = (TextView) mView.findViewById(R.id.folder_list_item_video_date);
		mTime = (TextView) mView.findViewById(R.id.folder_list_item_video_time);
		mBtnCheck = (CheckBox) mView.findViewById(R.id.folder_list_item_check);
		// 联系人姓名TextView
		mContactName = (TextView) mView
				.findViewById(R.id.folder_list_item_contacts_name);
		// 锁图标
		mIsLock = (ImageView) mView.findViewById(R.id.folder_list_item_lock);
		// 标示上传方式的图片
		mUploadType = (ImageView) mView.findViewById(R.id.folder_list_item_type);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(mView, lp);
	}

	/**
	 * Shared by every row, so setType must run before binding for updateView to pick its list (2
	 * upload, 3 local). With any other value the checkbox is left unchanged, and clicks change no
	 * list but still broadcast.
	 */
	private static int mType = -1;

	public static void setType(int type) {
		mType = type;
	}

	public void updateView(final BaseRecorder bd, final int position) {
		mIndex = position;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 显示视频的名字
		mName.setText(bd.getFileName());
		// 显示时间
		mDate.setText(sdf.format(bd.getRecorderTime()) + "");
		// 显示时长，秒
		mTime.setText(bd.getRecorderDuration() + "秒");
		// 是否上锁触发
		if (bd.getIsLock() == Constants.IS_LOCK) {
			mIsLock.setVisibility(View.VISIBLE);
		} else {
			mIsLock.setVisibility(View.INVISIBLE);
		}

		switch (mType) {

		// 上传列表
		case 2:
			// The list must hold an entry for this position, or the lookup fails.
			mBtnCheck.setChecked(Constants.mCheck_Sence_Up.get(position));
			// 上传唯一指定按钮
			if (bd.getUploadSuccess() == 0) {
				mNo_Update.setVisibility(View.VISIBLE);
				// 上传成功之后
			} else if (bd.getUploadSuccess() == 1) {
				mNo_Update.setVisibility(View.INVISIBLE);
			}
			// 默认是不要显示这个按钮
			// 是否上传触发
			if (bd.getUploadSuccess() == 2) {
				mUploadType.setBackgroundResource(R.drawable.icon_water);
				mUploadType.setVisibility(View.VISIBLE);
			} else {
				mUploadType.setVisibility(View.GONE);
			}
			break;
		// 本地列表
		case 3:
			mBtnCheck.setChecked(Constants.mCheck_Sence_Local.get(position));
			break;
		}

		// A new listener replaces the old one on every bind, so only the latest record's listener
		// stays attached.
		mBtnCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox has already toggled when onClick runs, so isChecked gives the new
				// state.
				bd.setCheck(((CheckBox) v).isChecked());
				if (((CheckBox) v).isChecked()) {
					switch (mType) {
					case 2:
						// Removing and then inserting at mIndex replaces one entry, so the list's
						// size and every other row's index stay the same.
						Constants.mCheck_Sence_Up.remove(mIndex);
						Constants.mCheck_Sence_Up.add(mIndex, true);
						break;
					case 3:
						Constants.mCheck_Sence_Local.remove(mIndex);
						Constants.mCheck_Sence_Local.add(mIndex, true);
						break;
					}
				} else {
					switch (mType) {
					case 2:
						Constants.mCheck_Sence_Up.remove(mIndex);
						Constants.mCheck_Sence_Up.add(mIndex, false);
						break;
					case 3:
						Constants.mCheck_Sence_Local.remove(mIndex);
						Constants.mCheck_Sence_Local.add(mIndex, false);
						break;
					}
				}
				// 发送广播
				Intent intent = new Intent("is_flag");
				// The broadcast is sent on every click, whether or not a list changed.
				mContext.sendBroadcast(intent);
			}
		});

	}

	public void updateCallView(final BaseRecorder bd, final int position) {
		mIndex = position;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// 显示时间
		mDate.setText(sdf.format(bd.getRecorderTime()) + "");
		// 显示时长，秒
		mTime.setText(bd.getRecorderDuration() + "秒");

		// 启用图标和设置不同的图标
		if (bd.getRecorderCallStatu() == 1) {
			mImageView.setBackgroundResource(R.drawable.icon_folder_in);
			mImageView.setVisibility(View.VISIBLE);
			// 显示来自
			mName.setText(bd.getRecorderFrom());
		} else if (bd.getRecorderCallStatu() == 2) {
			mImageView.setBackgroundResource(R.drawable.icon_folder_out);
			mImageView.setVisibility(View.VISIBLE);
			// 显示去向
			mName.setText(bd.getRecorderTo());
		}

		// 显示联系人姓名
		mContactName.setText(bd.getRecorderName());

		// 是否上锁触发
		if (bd.getIsLock() == Constants.IS_LOCK) {
			// INVISIBLE, not GONE, keeps the lock icon's space so the row layout does not shift.
			mIsLock.setVisibility(View.VISIBLE);
		} else {
			mIsLock.setVisibility(View.INVISIBLE);
		}

		// The initial checkbox state follows the recording's type: 0 reads the call upload list
		// and 1 reads the call local list.
		switch (bd.getRecorderType()) {
		// 上传列表
		case 0:
			mBtnCheck.setChecked(Constants.mCheck_Call_Up.get(position));
			// 上传唯一指定按钮
			if (bd.getUploadSuccess() == 0) {
				// 不等于已上传状态
				mNo_Update.setVisibility(View.VISIBLE);
			} else if (bd.getUploadSuccess() == 1) {
				// 已上传状态
				mNo_Update.setVisibility(View.INVISIBLE);
			}
			// 是否上传触发
			if (bd.getUploadSuccess() == 2) {
				mUploadType.setBackgroundResource(R.drawable.icon_water);
				mUploadType.setVisibility(View.VISIBLE);
			} else {
				mUploadType.setVisibility(View.GONE);
			}
			break;
		// 本地列表
		case 1:
			mBtnCheck.setChecked(Constants.mCheck_Call_Local.get(position));
			break;
		}

		mBtnCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bd.setCheck(((CheckBox) v).isChecked());
				if (((CheckBox) v).isChecked()) {
					// The list here is chosen by the static mType, matching 0 and 1, not by the
					// recording type used when binding.
					switch (mType) {
					case 0:
						Constants.mCheck_Call_Up.remove(mIndex);
						Constants.mCheck_Call_Up.add(mIndex, true);
						break;
					case 1:
						Constants.mCheck_Call_Local.remove(mIndex);
						Constants.mCheck_Call_Local.add(mIndex, true);
						break;
					}
				} else {
					switch (mType) {
					case 0:
						Constants.mCheck_Call_Up.remove(mIndex);
						Constants.mCheck_Call_Up.add(mIndex, false);
						break;
					case 1:
						Constants.mCheck_Call_Local.remove(mIndex);
						Constants.mCheck_Call_Local.add(mIndex, false);
						break;
					}
				}
				// 发送广播
				Intent intent = new Intent("is_flag");
				mContext.sendBroadcast(intent);
			}
		});
	}
}
