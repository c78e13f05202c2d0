/*
 * Binds the chooser layout to ActivityAlipayChooser. onCreate sets activity_alipay_chooser, and
 * every setContentView overload runs initViews. initViews gives each button found in the layout a
 * listener that calls the matching choice method, then calls onDialogViewsInjected.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meldero.callrecorder.R;

public final class ActivityAlipayChooser_ extends ActivityAlipayChooser {

	public static ActivityAlipayChooser_$IntentBuilder_ createIntentBuilder(
			Context context) {
		return new ActivityAlipayChooser_$IntentBuilder_(context);
	}

	private void beforeCreate(Bundle savedInstanceState) {
	}

	/**
	 * A button missing from the layout just gets no listener; the other buttons are still wired.
	 */
	private void initViews() {
		{
			View view = findViewById(R.id.btnOne);
			if (view != null) {
				view.setOnClickListener(new AlipayOneClickListener(this));
			}
		}
		{
			View view = findViewById(R.id.btnTwo);
			if (view != null) {
				view.setOnClickListener(new AlipayTwoClickListener(this));
			}
		}
		{
			View view = findViewById(R.id.btnHelp);
			if (view != null) {
				view.setOnClickListener(new AlipayHelpClickListener(this));
			}
		}
		// This is called after all listeners are attached, and again on each later setContentView.
		onDialogViewsInjected();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This call, not onCreate itself, triggers initViews through the overridden
        // setContentView.
        setContentView(R.layout.activity_alipay_chooser);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    /**
     * btnOne returns pay type 1, btnTwo returns pay type 2, and btnHelp dials the service phone;
     * each choice ends the activity.
     */
    static class AlipayOneClickListener implements View.OnClickListener {
        private final ActivityAlipayChooser_ activity;

        AlipayOneClickListener(ActivityAlipayChooser_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.choosePayTypeOne();
        }
    }

    static class AlipayTwoClickListener implements View.OnClickListener {
        private final ActivityAlipayChooser_ activity;

        AlipayTwoClickListener(ActivityAlipayChooser_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.choosePayTypeTwo();
        }
    }

    static class AlipayHelpClickListener implements View.OnClickListener {
        private final ActivityAlipayChooser_ activity;

        AlipayHelpClickListener(ActivityAlipayChooser_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.openHelpUrl();
        }
    }
}
