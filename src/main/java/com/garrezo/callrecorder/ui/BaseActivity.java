package com.garrezo.callrecorder.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrezo.callrecorder.register.util.DateTool;
import com.garrezo.callrecorder.register.util.SharedPreferencesHelper;
import com.garrezo.callrecorder.register.util.ValidatorUtil;

import java.util.Date;

public class BaseActivity extends Activity {
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
   /**
    * Returns how many milliseconds of the 60 s code cooldown are left. The first call stores the
    * current time and returns 60000.
    */
   protected  long getSendMsgCodeTime(SharedPreferencesHelper sh){
       //获取验证码还需等待的时长（毫秒）
		long sec ;
		String sendMsgTime = sh.getPerference("@*&!23TB_USER", "sendMsgTime");
		//如果为空，证明为第一次验证码发送
		if(ValidatorUtil.isBlank(sendMsgTime)){
			sh.writePerference("@*&!23TB_USER", "sendMsgTime", DateTool.getTime(new Date()));
			sec  = 60*1000;//验证码时长控制默认60秒
		}else{
			Date sendTime  = DateTool.getDateStr(sendMsgTime);
			// Treated as minutes. For example, 0.258 elapsed gives 60*0.258 = 15.48, truncated to
			// 15, so (60-15)*1000 = 45000 ms.
			double time = DateTool.getMinuteDiff(sendTime,new Date());
			//获得应该等待时间
			sec  = (60 - ((long)(60 * time)))*1000;
			// Once more than a minute has passed, the timestamp is rewritten and a new 60 s wait
			// starts. Exactly 60 s elapsed returns 0 without a reset.
			if(sec<0){//已过期，重新计时
				sh.writePerference("@*&!23TB_USER", "sendMsgTime",DateTool.getTime(new Date()));
				sec = 60*1000;//验证码时长控制默认60秒
			}
		}
		return sec;
	}
	
	/**
	 * 隐藏输入键盘
	 * @param et 输入框的EditText
	 */
	public void hideInputKeyBoard(EditText et){
		InputMethodManager imm=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
	
	/**
	 * 设置顶部标题
	 * @param titleId (R.string.XXX)
	 */
	protected void setActivityTitle(int titleId){
		TextView tv=(TextView) findViewById(R.id.title_text);
		tv.setText(titleId);
	}
	
	/**
	 * 是否显示左上方的返回按钮，返回返回按钮的对象。
	 * @param enable true显示，false隐藏
	 * @return 返回按钮的对象
	 */
	protected Button enableBackButton(boolean enable){
		Button leftButton=(Button) findViewById(R.id.lv_setup_homepage);
		// INVISIBLE keeps the button's space in the layout. Disabling does not remove a listener
		// set by an earlier call.
		leftButton.setVisibility(enable?View.VISIBLE:View.INVISIBLE);
		if(enable){
			leftButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}});
		}
		return leftButton;
	}
	
	/**
	 * 是否显示右上方的按钮，返回该按钮对象
	 * @param enable true显示，false隐藏
	 * @return 右上方的按钮对象
	 */
	protected Button enableRightButton(boolean enable){
		Button rightButton=(Button) findViewById(R.id.lv_setup_set);
		rightButton.setVisibility(enable?View.VISIBLE:View.INVISIBLE);
		return rightButton;
	}
	
	/**
	 * 弹出长时间显示的Toast消息
	 * @param message
	 */
	protected void longToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 弹出短时间显示的Toast消息
	 * @param message
	 */
	protected void shortToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 弹出Toast消息。R.string.XXX
	 * @param message
	 */
	protected void longToast(int message){
		longToast(getString(message));
	}
	
	/**
	 * 弹出Toast消息。R.string.XXX
	 * @param message
	 */
	protected void shortToast(int message){
		shortToast(getString(message));
	}
	
	/**
	 * 显示网络请求中的环形进度条
	 * @param title 标题。R.string.XXX
	 * @param msg 消息。R.string.XXX
	 */
	protected void showProgress(int title,int msg){
		// The same dialog is reused until hideProgress clears it.
		if(pd==null)pd=new ProgressDialog(this);
		pd.setTitle(title);
		pd.setMessage(getString(msg));
		pd.show();
	}
	
	/**
	 * 显示默认的加载中进度条
	 */
	protected void showLoadingProgress(){
		showProgress(R.string.title_loading, R.string.msg_loading);
	}
	
	/**
	 * 隐藏加载中。不调用这个方法进度条会一直存在。
	 */
	protected void hideProgress(){
		if(pd!=null)pd.dismiss();
		// Cleared so the next showProgress builds a new dialog.
		pd=null;
	}
}
