/*
 * Binds stored auto-test records to list rows. Each row shows a shortened message, a formatted
 * time, a warning icon for records not yet sent, and a checkbox. setData copies records into the
 * adapter's own list. Checkbox selections live in the shared static Constants.autoTestHashMap,
 * keyed by row position. getView reads that map to restore each box when a row is recycled, and
 * the click listener writes to it.
 */
package com.garrezo.callrecorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.vo.AutoTestInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TestLogAdapter extends BaseAdapter{
	private ArrayList<AutoTestInfo> autoTestInfos = new ArrayList<AutoTestInfo>();
	private Context mContext;
	private TextView mTextViewInfo;
	private TextView mTextViewTime;
	private ImageView mUploadIcon;
	private CheckBox mCheckBtn;
	
	
	public TestLogAdapter(Context context){
		this.mContext = context;
	}
	
	
	/**
	 * Replaces the contents in place, and a null argument leaves the current rows untouched.
	 * Observers are not notified, so the caller must refresh the list.
	 */
	public void setData(ArrayList<AutoTestInfo> autoTestInfos) {
		if(autoTestInfos != null && this.autoTestInfos != null){
			this.autoTestInfos.clear();
			this.autoTestInfos.addAll(autoTestInfos);
		}
	}
	
	@Override
	public int getCount() {
		return autoTestInfos.size();
	}
	@Override
	public Object getItem(int index) {
		return autoTestInfos.get(index);
	}
	@Override
	public long getItemId(int index) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    // One boxed key is captured by the click listener and used for the map lookup, put and
	    // remove.
	    final Integer boxedPosition = position;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tstlog_listview_item, null);
		}
		
		mTextViewInfo = (TextView)convertView.findViewById(R.id.test_log_info);
		mTextViewTime = (TextView)convertView.findViewById(R.id.test_log_date);
		mUploadIcon = (ImageView)convertView.findViewById(R.id.test_log_warn);
		mCheckBtn = (CheckBox)convertView.findViewById(R.id.test_log_check);
		
		String info = autoTestInfos.get(position).getInfo();
		String msg = info == null ? null : info.trim();
		// A null, empty or whitespace-only message shows placeholder text.
		if(msg == null || "".equals(msg)){
			mTextViewInfo.setText("暂无");
		} else {
			// A 20-character message shows its first 16 characters followed by "..."; messages of
			// 16 characters or fewer appear whole.
			if(msg.length() > 16){
				mTextViewInfo.setText(msg.substring(0, 16) + "...");
				
			} else {
				mTextViewInfo.setText(msg.substring(0, msg.length()));
				
			}
		}
		
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// stored time is in seconds
		Long timeLong = Long.parseLong(autoTestInfos.get(position).getTime() + "") * 1000L;
		mTextViewTime.setText(sdf.format(timeLong));
		// A value of 0 shows the warning icon, and any other value hides it.
		if(autoTestInfos.get(position).getSendSuccessed() == 0){
			mUploadIcon.setVisibility(View.VISIBLE);
		} else {
			mUploadIcon.setVisibility(View.GONE);
		}
		
		// A recycled checkbox keeps the previous row's state, so it is reset from the map every
		// time.
		if(Constants.autoTestHashMap.get(boxedPosition) != null){
			mCheckBtn.setChecked(true);
		} else {
			mCheckBtn.setChecked(false);
		}
		// A click listener, not a change listener, so the setChecked calls above don't write to
		// the map during binding; it is replaced on each bind to follow the current position.
		mCheckBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox)v).isChecked();
				if(isChecked){
					Constants.autoTestHashMap.put(boxedPosition, autoTestInfos.get(boxedPosition));
				} else {
					Constants.autoTestHashMap.remove(boxedPosition);
				}
			}
		});
		
		return convertView;
	}
}
