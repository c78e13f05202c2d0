package com.garrezo.callrecorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrezo.callrecorder.ui.R;

/**
 * 主界面九宫格: 场景录音, 文件夹, 联系人, 设置, 充值, 更多, 应用推荐
 */
public class HomeGridViewAdapter extends BaseAdapter {
	private static final int[] ICONS = { R.drawable.local_recorder_link, R.drawable.fold_link,
			R.drawable.contacts_link, R.drawable.set_link, R.drawable.cz_link, R.drawable.more_link,
			R.drawable.recommend_app_link };

	private Context mContext;

	public HomeGridViewAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

	@Override
	public Object getItem(int position) {
		return ICONS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.main_activity_image);
		image.setImageResource(ICONS[position]);
		return convertView;
	}
}
