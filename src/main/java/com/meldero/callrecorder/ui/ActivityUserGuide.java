package com.meldero.callrecorder.ui;

import android.widget.TextView;

/**
 * Web page whose URL depends on whether an error code extra is present.
 */
public class ActivityUserGuide extends BaseWebViewActivity {
	private String defaultUrl = "http://qa.example/";
	private String codeUrlPrefix = "http://qa.example/code?code=";

	@Override
	void bindTitle(TextView view) {
		super.bindTitle(view);
		view.setText(2131165693);
	}
	
	@Override
	protected String getTargetUrl() {
		String code = this.getIntent().getStringExtra("extra_error_code");
		String url;
		if( code == null ){
			url = defaultUrl;
		}
		else{
			// The prefix field is overwritten with the full URL, so a second call with a code
			// appends to the earlier URL.
			url = codeUrlPrefix + code;
			codeUrlPrefix = url;
		}
		return url;
	}
}
