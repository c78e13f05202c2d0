/*
 * Binds a list of contacts to rows that show the name, phone, photo and ID, with a dial button and
 * a checkbox on each row. setData copies the contacts and picks which of three shared selection
 * stores in Constants the checkboxes use. getView then reads and writes that store keyed by row
 * position, saving the phone number of each checked row, so selections survive view recycling and
 * can be read elsewhere.
 */
package com.garrezo.callrecorder.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class ContactsAdapter extends BaseAdapter{
	

	
	/**
	 * Type tags for setData. Matching in getView is exact string equality, so callers should pass
	 * these fields rather than typed literals.
	 */
	public static String Contacts_no = "Contacts_no";
	public static String Contacts_Local = "Contacts_Local ";
	public static String Contacts_up = "Contacts_up";
	private ArrayList<ContactsInfo> mListData;
	
	private Context mContext;
	
	/**
	 * These hold only the views from the latest getView call; each call overwrites them.
	 */
	private TextView mTextName;
	private TextView mTextPhone;
	private TextView mTextID;
	private CheckBox mCheckBtn;
	private ImageView mImageView;
	private ImageView callBtn;
	private String mType;
	private final int SEND_MSG_CONTACTS = 1;
	
	public ContactsAdapter(Context context) {
		
		this.mContext = context;
		mListData = new ArrayList<ContactsInfo>();
	}
	
	/**
	 * The type is stored before the null check, so a null list still switches the selection store
	 * but leaves the old rows in place. This must run before any row is drawn, since getView calls
	 * equals on mType.
	 */
	public void setData(ArrayList<ContactsInfo> data, String type) {
		mType = type;
		if (data == null || mListData == null) {
			return;
		}
		
		mListData.clear();
		mListData.addAll(data);
	}
	
	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int arg0) {
		return mListData.get(arg0);
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.contacts_listview_item, null);
		}
		// Views are looked up on every call, whether reused or new, so a recycled row is rebound
		// to this position.
		callBtn = (ImageView) convertView
		.findViewById(R.id.button_call);
		mTextName = (TextView) convertView
				.findViewById(R.id.contacts_list_item_name);
		mTextPhone = (TextView) convertView
				.findViewById(R.id.contacts_list_item_phone);
		mCheckBtn = (CheckBox) convertView
				.findViewById(R.id.contacts_list_item_check);
		mImageView = (ImageView) convertView
				.findViewById(R.id.contacts_list_item_imageview);
		mTextID = (TextView) convertView
				.findViewById(R.id.contacts_list_item_contactId);

		

		mTextName.setText(mListData.get(position).getContactName());
		mTextPhone.setText(mListData.get(position).getContactPhone());
		if (mListData.get(position).getContactIcon() != null && !"".equals(mListData.get(position).getContactIcon())) {
			mImageView.setImageBitmap(mListData.get(position).getContactIcon());
		}else {
			// The default image is set explicitly so that a recycled row does not keep another
			// contact's photo.
			mImageView.setImageResource(R.drawable.contacts_default);
		}
		mTextID.setText(String.valueOf(mListData.get(position).getContactId()));
		// A new listener is set on every bind so the captured position matches the row now shown.
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		callBtn.setOnClickListener(new View.OnClickListener() { //注册拨打电话
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + mListData.get(position).getContactPhone().toString()));
				mContext.startActivity(intent);
				
			}
		});
		// Checked state is restored from the store because a recycled checkbox keeps its last
		// row's state. Keys are positions, not contact IDs, so after setData with a reordered list
		// the checks stay on the same row numbers.
		if (mType.equals(Contacts_up)) {
			if (Constants.mCheck_Contacts_up.get(position)!= null) {
				mCheckBtn.setChecked(true);
			}else {
				mCheckBtn.setChecked(false);
			}
			// In onClick, isChecked already gives the state after the toggle, so a check stores
			// position to phone and an uncheck deletes that key.
			mCheckBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox checkBox = (CheckBox) v;
						if (checkBox.isChecked()) {  //如果是选中状态，就将这个项存储到集合中
							Constants.mCheck_Contacts_up.put(position, mListData.get(position).getContactPhone()); //保存这个点击项的状态
						}else {  //如果是非选中状态，就将这个项从集合中移除
							Constants.mCheck_Contacts_up.remove(position);  //移除这个选项
						}
						
					}
				});
		} else if (mType.equals(Contacts_Local)) {
			if (Constants.mCheck_Contacts_Local.get(position) != null) {
				mCheckBtn.setChecked(true);
			}else {
				mCheckBtn.setChecked(false);
			}
			mCheckBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v;
					if (checkBox.isChecked()) {  //如果是选中状态，就将这个项存储到集合中
						Constants.mCheck_Contacts_Local.put(position, mListData.get(position).getContactPhone()); //保存这个点击项的状态
					}else {  //如果是非选中状态，就将这个项从集合中移除
						Constants.mCheck_Contacts_Local.remove(position);  //移除这个选项
					}
					
				}
			});
		} else {
			// Any other type, Contacts_no included, uses mCheck_Contacts_no.
			if (Constants.mCheck_Contacts_no.get(position) != null) {
				mCheckBtn.setChecked(true);
			}else {
				mCheckBtn.setChecked(false);
			}
			mCheckBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v;
					if (checkBox.isChecked()) {  //如果是选中状态，就将这个项存储到集合中
						Constants.mCheck_Contacts_no.put(position, mListData.get(position).getContactPhone()); //保存这个点击项的状态
					}else {  //如果是非选中状态，就将这个项从集合中移除
						Constants.mCheck_Contacts_no.remove(position);  //移除这个选项
					}
					
				}
			});
		}
		

		return convertView;
	}

	


}
