/*
 * Feeds the message center list: it keeps its own copy of MessageInfo rows and binds each one to
 * an inflated or recycled row view showing the content text, a formatted timestamp, an icon and a
 * check box. Each check box reads and writes the shared Constants.messageHashMap, keyed by list
 * position, which the activity also uses for select-all, bulk delete and cancel.
 */
package com.garrezo.callrecorder.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.vo.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

	private Context mContext;
	private TextView mTitle;
	private TextView mTime;
	private ImageView mImageView;
	private CheckBox checkBox;
	/**
	 * setData copies entries into this list rather than keeping the caller's list, so clearing or
	 * trimming the caller's list does not change the rows until setData runs again.
	 */
	private ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
	
	
	public MessageAdapter(Context ctx) {
		mContext = ctx;
	}

	public void setData(ArrayList<MessageInfo> data) {
		// A null argument leaves the current rows untouched, so the list keeps showing the old
		// data.
		if (data != null && messageInfos != null) {
			messageInfos.clear();
			messageInfos.addAll(data);
		}
	}

	public int getCount() {
		return messageInfos.size();
	}

	public Object getItem(int position) {
		return messageInfos.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.msg_center_item, null);
		}
		// Views are looked up on every call, recycled or not, so these fields only hold the views
		// of the row bound most recently.
		mTitle = (TextView) convertView.findViewById(R.id.msg_title);
		mTime = (TextView) convertView.findViewById(R.id.msg_date);
		mImageView = (ImageView) convertView.findViewById(R.id.msg_icon);
		checkBox = (CheckBox)convertView.findViewById(R.id.msg_check);
		MessageInfo messageInfo = messageInfos.get(position);
		mTitle.setText(messageInfo.getContext());
		// The pattern uses 24-hour HH, so three in the afternoon shows as 15:00:00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = messageInfo.getTime();
		mTime.setText(sdf.format(time));
		// The icon is hidden when isread is 0 and shown for any other value.
		if(messageInfo.getIsread() == 0){
			mImageView.setVisibility(View.GONE);
		}else {
			mImageView.setVisibility(View.VISIBLE);
		}
		//复用的视图仍带着上一个位置的监听器，先移除再设置选中状态
		checkBox.setOnCheckedChangeListener(null);
		//存放被选中的消息对象
		if ((Constants.messageHashMap.get(position)) != null)
		{
			checkBox.setChecked(true);
		} else
		{
			checkBox.setChecked(false);
		}
		// The listener captures this call's position, so toggling the box adds or removes the
		// entry for that position in the shared map.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked)
				{
					Constants.messageHashMap.put(position, messageInfos.get(position));
				} else
				{
					Constants.messageHashMap.remove(position);
				}
			}
		});
		return convertView;
	}


}
