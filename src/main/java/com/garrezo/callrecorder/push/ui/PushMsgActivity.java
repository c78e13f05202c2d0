/*
 * Displays a pushed message taken from the launching intent and offers one action button whose
 * label and target depend on an operator type code: login, register, recharge, open a link, or
 * share. Type 5 also reveals a listen button and a tip, and the listen button opens a music player
 * with the link extra. Any other code hides the action button, and the close button only finishes
 * the screen.
 */
package com.garrezo.callrecorder.push.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrezo.callrecorder.pay.ui.PayHomeActivity;
import com.garrezo.callrecorder.push.PlayMusicActivity;
import com.garrezo.callrecorder.register.ui.RegisterActivity;
import com.garrezo.callrecorder.share.ActivityShareTo;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.LoginActivity;
import com.garrezo.callrecorder.ui.R;

public class PushMsgActivity extends BaseActivity {

	private Button mHomeBtn;
	private Button mListenrBtn;
	private TextView titleText; 
	private TextView mTipText;
	private TextView mShowMsg;//显示信息的
	private Button closeBtn;//关闭
	private Button operatorBtn;//操作按钮
	
	/**
	 * Compared with equals against the OPERATOR_* strings both when labelling the button and when
	 * handling its click.
	 */
	private String operatorType;//操作类型  标识  1  登陆  2 注册   3 充值 4 打开链接       5 分享
	private String msg;
	private Context mContext;
	private String url;
	public static String OPERATOR_ONE = "1";
	public static String OPERATOR_TWO = "2";
	public static String OPERATOR_THREE = "3";
	public static String OPERATOR_FOUR = "4";
	public static String OPERATOR_FIVE = "5";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_layout);
		mContext = this;
		init();
		// init runs first, but url is only read inside click listeners, so the value set here is
		// the one they see.
		initData();
	}
	
	private void initData() {
		if (getIntent().getExtras() != null) {
			url =  getIntent().getExtras().getString("msg_operator_url");
		}
	}

	private void init() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.head_msg);

		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);
		mHomeBtn.setVisibility(View.GONE);
		mListenrBtn = (Button) findViewById(R.id.lv_setup_set);
		mListenrBtn.setText("试听");
		mListenrBtn.setVisibility(View.GONE);
		mTipText = (TextView) findViewById(R.id.tips_text);
		mTipText.setVisibility(View.GONE);
		// Only reachable for type 5, since the button stays hidden otherwise; passes url under
		// "play_music_url".
		mListenrBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent playIt = new Intent(PushMsgActivity.this, PlayMusicActivity.class);
				playIt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				playIt.putExtra("play_music_url", url);
				startActivity(playIt);
			}
		});
		
		closeBtn = (Button) findViewById(R.id.msg_close);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mShowMsg = (TextView) findViewById(R.id.push_msg_text);
		operatorBtn = (Button) findViewById(R.id.msg_operator);
		
		// Read once and reused by the click listener below, so the button label and its action
		// always agree.
		operatorType = getIntent().getExtras().getString("msg_operator_type");
		msg = getIntent().getExtras().getString("msg_push_");
		if (operatorType.equals(OPERATOR_ONE)) {
			operatorBtn.setText("登录");
		}else if (operatorType.equals(OPERATOR_TWO)) {
			operatorBtn.setText("注册");
		}else if (operatorType.equals(OPERATOR_THREE)) {
			operatorBtn.setText("充值");
		}else if(operatorType.equals(OPERATOR_FOUR)){
			operatorBtn.setText("确定");
		}else if (operatorType.equals(OPERATOR_FIVE)) {
			operatorBtn.setText("分享");
			mListenrBtn.setVisibility(View.VISIBLE);
			mTipText.setVisibility(View.VISIBLE);
			mTipText.setText(getString(R.string.push_tips));
		}else {
			operatorBtn.setVisibility(View.GONE);
		}
		
		mShowMsg.setText(msg);
		System.out.println("msg  = "+msg);
		operatorBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (operatorType.equals(OPERATOR_ONE)) {
					Intent it = new Intent(PushMsgActivity.this,LoginActivity.class);
					startActivity(it);
					finish();
				}else if (operatorType.equals(OPERATOR_TWO)) {
					Intent intentRegestier = new Intent(PushMsgActivity.this,RegisterActivity.class);
					startActivity(intentRegestier);
					finish();
				}else if (operatorType.equals(OPERATOR_THREE)) {
					Intent intent = new Intent(PushMsgActivity.this, PayHomeActivity.class);
					startActivity(intent);
					finish();
				}else if(operatorType.equals(OPERATOR_FOUR)){
					
					if (url != null && url.length() > 8 && !"".equals(url)) {
						Uri content_url = Uri.parse(url);					
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(content_url);
						// If no app handles the view intent, the exception is dropped and the
						// finish below still closes the screen.
						try {
							startActivity(intent);	
							finish();
						} catch (Exception e) {
						}
					}	
					finish();
					
				}else if (operatorType.equals(OPERATOR_FIVE)) {
					//分享
					Intent itent = new Intent(PushMsgActivity.this,ActivityShareTo.class);
					// Shares the message text itself; unlike the other actions, this screen stays
					// open afterwards.
					itent.putExtra("extra_content_to_share",msg);
					startActivity(itent);
				}
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		msg = null;
		super.onDestroy();
	}

}
