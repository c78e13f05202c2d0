/*
 * Lists BaseRecorder items, each drawn by a VideoItemView. The type stored by setType chooses
 * which update method fills a row. The count and type are passed to a VideoItemView only when it
 * is first created, and recycled views keep those values. setType therefore needs to be called
 * before rows are built.
 */
package com.garrezo.callrecorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrezo.callrecorder.view.VideoItemView;
import com.garrezo.callrecorder.vo.BaseRecorder;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter{
	private Context mContext;
	private List<BaseRecorder> mListData;
	private int mType;
	public VideoAdapter(Context context) {
		mContext = context;
		mListData = new ArrayList<BaseRecorder>();
	}
	
	public void setData(List<BaseRecorder> list) {
		if(list != null && mListData != null){
			mListData.clear();
			mListData.addAll(list);
		}
	}
	
	public void setType(int type){
	    mType = type;
	}
	
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null == convertView){
	        convertView = new VideoItemView(mContext, getCount(), mType);
	    }
	    // Types 0 and 1 use updateCallView, and types 2 and 3 use updateView. Any other type
	    // leaves the view unchanged.
	    switch (mType) {
            case 0:
            case 1:
                ((VideoItemView)convertView).updateCallView(mListData.get(position), position);
                break;
            case 2:
            case 3:
                ((VideoItemView)convertView).updateView(mListData.get(position), position);
                break;
            default:
                break;
        }
	    return convertView;
    }
    /**
     * Returns the removed item without notifying observers. An out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public Object removeItem(int position){
        if(mListData != null){
           return mListData.remove(position); 
        }
        return null;
    }
}
