/*
 * Screen that shows a back button, hides the right button, sets its title and then wires up an
 * exchange list. setup looks up the ad container and the list view and picks a data service. It
 * then passes both views and a listener to ExchangeViewManager.addView. The listener labels each
 * item's action button according to that item's FitType.
 */
package com.garrezo.callrecorder.umeng;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

public class ActivityUmengExchange extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_umeng_exchange);
		
		enableBackButton(true);
		enableRightButton(false);
		
		setActivityTitle(R.string.head_recommend);
		
		setup();
	}
	
	void setup() {
		// Static flag shared across the whole process; it stays true after this screen closes.
		ExchangeConstants.CONTAINER_AUTOEXPANDED = true;
		
		ViewGroup fatherLayout = (ViewGroup) findViewById(R.id.ad);

        ListView listView = (ListView) findViewById(R.id.list);

        // Reuses the application's preloaded service when one exists, otherwise builds a new one
        // with an empty category name.
        ExchangeDataService service = RecorderApplication.preloadDataService != null ?
        		RecorderApplication.preloadDataService :
        		new ExchangeDataService("");
        ExchangeViewManager exchangeViewManager = new ExchangeViewManager(this, service);

        AdapterListener listener = new AdapterListener() {
            /**
             * 列表项数据展示的回调
             *
             * @param itemview 列表项视图
             * @param fitType  当前列表项数据的type
             */
            public void onFitType(View itemview, FitType fitType) {
             	Button button = (Button) itemview.findViewById(R.id.umeng_xp_ad_action_btn);
            	// Every FitType constant has a case (browse, open, call, download and "New"); the
            	// default leaves the label unchanged.
            	switch (fitType) {
            	case BROWSE:
            		button.setText("浏览");
            		break;
            	case OPEN:
            		button.setText("打开");
            		break;
            	case PHONE:
            		button.setText("拨打");
            		break;
            	case DOWNLOAD:
            		button.setText("下载");
            		break;
            	case NEW:
            		button.setText("New");
            		break;
            	default:
            		break;
            	}
            }
        };

        exchangeViewManager.addView(fatherLayout, listView, listener);
    }
}
