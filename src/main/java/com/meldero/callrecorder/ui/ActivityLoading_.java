/*
 * Loading activity that binds the splash view and starts the storage check as soon as any layout
 * is set. The first-launch check runs on BackgroundExecutor, while both navigation steps are
 * delayed posts on a main-thread Handler. With the splash, navigateAfterSplash waits 1000 ms and
 * then calls navigateToNextScreen, which this class delays by another 500 ms, about 1.5 s in
 * total; without the splash, navigation waits 500 ms.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class ActivityLoading_
    extends ActivityLoading
{

    private Handler handler = new Handler();

    private void injectExtras(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(com.meldero.callrecorder.R.layout.activity_loading);
    }

    private void initViews() {
        splashView = ((ImageView) findViewById(com.meldero.callrecorder.R.id.welcome_view));
        // checkStorage must come after the splashView assignment, because checkFirstLaunch reads
        // that field.
        checkStorage();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    @Override
    public void checkFirstLaunch() {
        // Returns at once; analytics setup and the manifest lookups run off the main thread.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ActivityLoading_.super.checkFirstLaunch();
            }
        });
    }

    @Override
    public void navigateAfterSplash() {
        // The 1000 ms delay keeps the splash image on screen before navigation is scheduled.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ActivityLoading_.super.navigateAfterSplash();
            }
        }, 1000L);
    }

    @Override
    public void navigateToNextScreen() {
        // Runs the parent's navigation on the main thread after 500 ms; that is where
        // startActivity and finish are called.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ActivityLoading_.super.navigateToNextScreen();
            }
        }, 500L);
    }

}
