/*
 * Lets a signed-in user pick a paid service package and hands the choice on to order confirmation.
 * initData starts a background thread that asks WebClient for the package list and sends the reply
 * to mHandlerGetInfo. The handler fills the static label and price arrays and builds the spinner
 * from them. SpinnerSelectedListener turns the chosen position into mFeetype and mPrice, and the
 * confirm button passes these to OrderConfirmActivity.
 */
package com.garrezo.callrecorder.pay.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrezo.callrecorder.register.util.JsonParser;
import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.HomeGridViewActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.SystemTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayHomeActivity extends BaseActivity {
	private Context mContext;

	private ArrayAdapter<String> adapter;
	
	private Spinner mSpinner;
	
	private TextView mTile;
	
	private TextView mText;
	
	private RadioGroup mRadioGroup;

	private ProgressBar mProgressBar;
	
	private RadioButton mRadioButtonHalf, mRadioButtonYear;

	private TextView serviceFilad;// 获取服务项目数据失败

	private Button mHomeBtn, mSetUpBtn,confirmBtn;

	private String buy_type = "1";

	private String mFeetype;
	
	private String mPrice;
	
	/**
	 * 得到VIP合约列表
	 */

	private static String[] mService = new String[3];

	private static String[] mPriceArray = new String[3];
	
	private TextView userNameTextView;// 手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.layout_pay_first);
		super.onCreate(savedInstanceState);

		mContext = PayHomeActivity.this;

		initView();

		initData();

	}

	private void initData() {
		// 取得Activity传来的包月类型
		myFeetType = getIntent().getStringExtra(EXTRA_MY_FEETTYPE);
		
		// The request runs off the main thread, and the reply comes back through mHandlerGetInfo,
		// which was created on the main thread and so can update views.
		new Thread(new InitDataThread()).start();// 请求服务项目
	}

	private void initView() {
		mHomeBtn = (Button) findViewById(R.id.lv_setup_homepage);// 返回到首页
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转到Home界面
				Intent it = new Intent(PayHomeActivity.this,
						HomeGridViewActivity.class);
				startActivity(it);
				finish();
			}
		});

		mSetUpBtn = (Button) findViewById(R.id.lv_setup_set);
		mSetUpBtn.setVisibility(View.GONE);

		mTile = (TextView) findViewById(R.id.title_text);
		mTile.setText("购买服务");
		
		mText = (TextView) findViewById(R.id.textView_buy);

		mSpinner = (Spinner) findViewById(R.id.spinner_list);

		serviceFilad = (TextView) findViewById(R.id.no_service_txt);// 获取服务项目数据失败（初始化不可见）
		serviceFilad.setVisibility(View.GONE);

		// Holds the phone number stored at login in the "callrecorder" preferences; when it is
		// empty, the account line keeps its layout text.
		String mUserName = mContext.getSharedPreferences("callrecorder", Context.MODE_PRIVATE).getString("username", "");// 登陆已存储的手机号
		userNameTextView = (TextView) findViewById(R.id.pay_phone_txt);// 用户手机号（输入的）

		if (!"".equals(mUserName)) {
			userNameTextView.setText("账号：" + mUserName);
		}

		mProgressBar = (ProgressBar) findViewById(R.id.wait_bar);
		// Visible from the start; only closeProgressBar on a successful reply hides it, so after a
		// failure it keeps showing next to the failure text.
		mProgressBar.setVisibility(View.VISIBLE);

		confirmBtn = (Button) findViewById(R.id.pay_first_next);// 确认订购业务
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(PayHomeActivity.this,OrderConfirmActivity.class);
				// Both values are set only by SpinnerSelectedListener, so they stay null until a
				// selection assigns them.
				mIntent.putExtra("feetype", mFeetype);
				mIntent.putExtra("price", mPrice);
				startActivity(mIntent);
				finish();

			}
		});
	}

	/**
	 * 根据获取的数据展示Spinner
	 * 
	 * @param arrayService
	 *            被展示的数据
	 */
	private void showSpinner(String[] arrayService) {
		// 实例一个ArrayAdapter
		adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, arrayService);

		// 设置展开的选项样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 填充适配器
		mSpinner.setAdapter(adapter);

		// Android also reports the initial position 0 to this listener, so the monthly checks run
		// as soon as the list appears.
		mSpinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		mSpinner.setVisibility(View.VISIBLE);
		
		confirmBtn.setEnabled(true);

	}

	private class InitDataThread implements Runnable {
		@Override
		public void run() {

			WebClient webClient = WebClient.getInstance();

			String version = String.valueOf(SystemTools.getAppVersion(PayHomeActivity.this));
			String params = "act=package&version=" + version;
			webClient.doRequest(params, mHandlerGetInfo); // 请求服务项目
		}
	}

	// 处理服务项目请求的结果
	private Handler mHandlerGetInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of 0 shows the failure text, 1 carries the reply string in msg.obj, and any
			// other value is ignored.
			switch (msg.what) {
			case 0: {
				serviceFilad.setVisibility(View.VISIBLE);
				break;
			}
			case 1:

				String jsonString = (String) msg.obj;
				System.out.println("成功：jsonString =  " + jsonString);

				if (jsonString.trim() == null || "".equals(jsonString.trim())) {

				}

				else {
					String result = JsonParser.getMsgFromJsonString(jsonString,
							"result");
					// The reply's "result" must be "success", and its "msg" field holds a JSON
					// array of objects with feetype and price.
					if (result.equals("success")) {

						try {
							String myMsg = JsonParser
									.getMsgFromJsonString(jsonString,
											"msg");
							JSONArray jsonObjss = new JSONArray(myMsg);
							// k counts only recognised entries, so unknown feetype values leave no
							// gap; for example, [month 10, year 100] fills slot 0 with the monthly
							// label and slot 1 with the year label, and leaves slot 2 untouched.
							int k = 0;
							if (jsonObjss == null || "".equals(jsonObjss)) {

							} else {
								for (int i = 0; i < jsonObjss.length(); i++) {
									JSONObject jsonObj;
									jsonObj = (JSONObject) jsonObjss.opt(i);

									String feetype = jsonObj
											.getString("feetype");
									String price = jsonObj
											.getString("price"); 

									if ("halfyear"
											.equals(feetype)) {
										mService[k] = "半年支付(" + price + "元)";
										mPriceArray[k] = price;
										k++;
									} else if ("year"
											.equals(feetype)) {
										mService[k] = "一年支付(" + price + "元)";
										mPriceArray[k] = price;
										k++;
									} else if ("month"
											.equals(feetype)) {
										mService[k] = "包月套餐(" + price + "元)";
										mPriceArray[k] = price;
										k++;
									}
								}
							}

						} catch (JSONException e) {
							// 解析失败时仍展示已解析的项目
						}

						// Also runs when parsing stopped part-way, so the spinner shows whatever
						// slots were filled before the exception.
						closeProgressBar();
						showSpinner(mService);
					} else {

						serviceFilad.setVisibility(View.VISIBLE);
					}

				}

				break;
			}
		}
	};

	/**
	 * 选择套餐
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The price is the one the response put in this slot, while mFeetype is chosen from
			// the position alone: 1 means half-year, 2 means year, and anything else means
			// monthly.
			mPrice = mPriceArray[arg2];
			if (arg2 == 1) {
				mText.setText(R.string.pay_text_half);
				mFeetype = "halfyear";//半年充值
			} else if (arg2 == 2) {
				mText.setText(R.string.pay_text_one_year);
				mFeetype = "year";//一年充值
			} else {

				// A caller-supplied year or half-year membership blocks the monthly package with a
				// notice and puts the selection back to position 0.
				if (myFeetType != null && (myFeetType.equals("year") || myFeetType.equals("halfyear"))) {
					new AlertDialog.Builder(PayHomeActivity.this)
							.setMessage(
									"您已经是我们的VIP会员,无须在您的VIP会员期间内重复购买我们的包月VIP.如果需要,请在您的VIP会员期结束后购买.谢谢!")
							.setNeutralButton("我知道了", null).create().show();
					arg0.setSelection(0);
				} else {
					// Monthly is accepted only when the SIM operator code equals one of the three
					// listed; otherwise a notice is shown and mFeetype is not set to month.
					String user_operator = SystemTools.getSIMOperator(PayHomeActivity.this);
					// 包月套餐只支持中国移动的运营商代码
					if (TextUtils.equals(user_operator,"46000") 
							|| TextUtils.equals(user_operator,"46002")
							|| TextUtils.equals(user_operator,"46007")) {
						mText.setText(R.string.pay_text_one_month);
						mFeetype = "month";//包月充值
					} else {
						new AlertDialog.Builder(PayHomeActivity.this)
						.setMessage(
						"对不起,包月VIP套餐暂时只支持中国移动的用户.请您选择其他套餐.谢谢!")
						.setNeutralButton("我知道了", null).create().show();
						arg0.setSelection(0);
					}
				}
				
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	private void closeProgressBar() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	public static final boolean FEATURE_MONTH_VIP = true;

	private String myFeetType;

	public static final String EXTRA_MY_FEETTYPE = "feetType";
}
