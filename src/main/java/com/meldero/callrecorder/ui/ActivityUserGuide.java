/*
 * Web screen whose page depends on an optional error-code extra, with fixed title text set on the
 * title view.
 */
package com.meldero.callrecorder.ui;

import android.widget.TextView;

import com.meldero.callrecorder.http.HttpServerConfig;

public class ActivityUserGuide extends BaseWebViewActivity {
	private String defaultUrl = HttpServerConfig.local("http://qa.example/");
	private String codeUrlPrefix = HttpServerConfig.local("http://qa.example/code?code=");

	@Override
	void clearDrawables(TextView view) {
		super.clearDrawables(view);
		view.setText(2131165693);
	}
	
	@Override
	protected String getTargetUrl() {
		// A code such as E12 selects codeUrlPrefix followed by E12; with no code, the default page
		// loads.
		String code = this.getIntent().getStringExtra("extra_error_code");
		String url;
		if( code == null ){
			url = defaultUrl;
		}
		else{
			url = codeUrlPrefix + code;
		}
		return url;
	}
}
