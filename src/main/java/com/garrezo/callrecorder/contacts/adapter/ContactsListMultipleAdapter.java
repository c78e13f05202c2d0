/*
 * Shows contacts as rows with photo, name, phone and ID plus a checkbox. Checked rows are recorded
 * in the shared Constants.mCheck_Contacts_In store as position to phone number. The caller's list
 * is kept by reference, so its size and contents at draw time decide the rows.
 */
package com.garrezo.callrecorder.contacts.adapter;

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
import com.garrezo.callrecorder.vo.ContactsInfo;

import java.util.ArrayList;

public class ContactsListMultipleAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	private ArrayList<ContactsInfo> mContactsListViewData;

	private TextView mTextContactID;
	private TextView mTitleName;
	private TextView mTitlePhone;
	private ImageView mImageView;
	private CheckBox cBox;
	private Integer type;

	/**
	 * data is stored without copying and must be non-null, since getCount calls size on it.
	 */
	public ContactsListMultipleAdapter(ArrayList<ContactsInfo> data,
			Context context, Integer t) {
		mContactsListViewData = data;
		mContext = context;
		type = t;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mContactsListViewData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_checkbox, null);

		}
		// Views are looked up on every call so a recycled row binds to this position; the fields
		// keep only the latest row's views.
		mImageView = (ImageView) convertView.findViewById(R.id.img_contact);
		mTitleName = (TextView) convertView.findViewById(R.id.title_name);
		mTitlePhone = (TextView) convertView.findViewById(R.id.info_phonet);
		mTextContactID = (TextView) convertView.findViewById(R.id.info_contactId);
		cBox = (CheckBox) convertView.findViewById(R.id.checkBox_contact);

		if (mContactsListViewData.get(position).getContactIcon() != null && !"".equals(mContactsListViewData.get(position).getContactIcon())) {
			mImageView.setImageBitmap(mContactsListViewData.get(position).getContactIcon());
		} else {
			// The default image is set explicitly so a recycled row drops the previous contact's
			// photo.
			mImageView.setImageResource(R.drawable.contacts_default);
		}
		mTitleName.setText(mContactsListViewData.get(position).getContactName());
		mTitlePhone.setText(mContactsListViewData.get(position).getContactPhone());
		mTextContactID.setText(String.valueOf(mContactsListViewData.get(position).getContactId()));
		// Checked state comes from the store keyed by position, which overrides whatever the
		// recycled checkbox showed.
		if (Constants.mCheck_Contacts_In.get(position) != null) {
			cBox.setChecked(true);
		}else {
			cBox.setChecked(false);
		}
		
		// The listener is replaced on every bind so the captured position is the current row.
		// Because isChecked already reflects the toggle, checking stores the phone and unchecking
		// removes the key.
		cBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v;
				if (checkBox.isChecked()) {  //如果是选中状态，就将这个项存储到集合中
					Constants.mCheck_Contacts_In.put(position, mContactsListViewData.get(position).getContactPhone()); //保存这个点击项的状态
				}else {  //如果是非选中状态，就将这个项从集合中移除
					Constants.mCheck_Contacts_In.remove(position);  //移除这个选项
				}
				
			}
		});
		
		return convertView;
	}

}
