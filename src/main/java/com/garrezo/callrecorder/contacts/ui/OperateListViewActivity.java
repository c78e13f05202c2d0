/*
 * Shows an operation menu for one of the three recording lists, chosen by the contacts_flag int
 * extra. That extra sets recorderType and hides the move button that would point back at the same
 * list. The multi-add button forwards recorderType to ContactsListMultiple and closes this menu.
 * Cancel clears the shared selection in Constants.mCheck_Contacts_Local before closing.
 */
package com.garrezo.callrecorder.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

public class OperateListViewActivity extends BaseActivity {
	
	private Button mMoveToLocalBtn;
	private Button mMoveToUPBtn;
	private Button mMoveToNOBtn;
	private Button mMutilAddBtn;
	private Button mSinagleAddBtn;
	private Button mDeleBtn;
	private Button mCancelBtn;
	private Integer operateType;
	private Integer recorderType;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.operate_layout);
		mMoveToLocalBtn = (Button) this.findViewById(R.id.btn_mov_local_op);
		mMoveToUPBtn = (Button) this.findViewById(R.id.btn_mov_up_op);
		mMoveToNOBtn = (Button) this.findViewById(R.id.btn_mov_no_op);
		// A missing key yields 0. If the value matches none of the three record types,
		// recorderType stays null and no move button is hidden.
		operateType = this.getIntent().getExtras().getInt("contacts_flag", 0);
		if(operateType == Constants.RECORD_TYPE_LOCAL){
			recorderType = Constants.RECORD_TYPE_LOCAL;
			mMoveToLocalBtn.setVisibility(View.GONE);
		}else if(operateType == Constants.RECORD_TYPE_UP){
			recorderType = Constants.RECORD_TYPE_UP;
			mMoveToUPBtn.setVisibility(View.GONE);
		}else if(operateType == Constants.RECORD_TYPE_NO){
			recorderType = Constants.RECORD_TYPE_NO;
			mMoveToNOBtn.setVisibility(View.GONE);
		}
		mDeleBtn = (Button) findViewById(R.id.btn_del_op);
		mMutilAddBtn = (Button) this.findViewById(R.id.btn_mutil_add_op);
		mMutilAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OperateListViewActivity.this, ContactsListMultiple.class);
				// Sent under the key contacts_flag_type, which is not the key this activity reads
				// on start.
				intent.putExtra("contacts_flag_type", recorderType);
				OperateListViewActivity.this.startActivity(intent);
				OperateListViewActivity.this.finish();
			}
		});
		mSinagleAddBtn = (Button) this.findViewById(R.id.btn_single_add_op);
		mCancelBtn = (Button) this.findViewById(R.id.btn_cancel_op);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empties a static collection shared across screens, so contacts checked earlier
				// do not carry over to the next operation.
				Constants.mCheck_Contacts_Local.clear();
				OperateListViewActivity.this.finish();
			}
		});
	}
}
