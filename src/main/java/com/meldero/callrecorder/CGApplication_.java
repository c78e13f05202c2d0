/*
 * Moves loadComponents and initChannel off the main thread. The overrides queue tasks on
 * BackgroundExecutor, and those tasks call back through the super-prefixed methods to run
 * CGApplication's versions. As a result, onCreate can return, and initRecorder and createDirs can
 * run, before those two have finished.
 */
package com.meldero.callrecorder;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class CGApplication_ extends CGApplication {


    private void preCreate() {
    }



    @Override
    public void onCreate() {
        preCreate();
        super.onCreate();
        
    }

    @Override
    public void loadComponents() {
        BackgroundExecutor.execute(new LoadComponentsTask(this));
    }
    
    @Override
    public void initChannel() {
        BackgroundExecutor.execute(new InitChannelTask(this));
    }

    // Let the queued tasks run the original implementations.
    void superInitChannel() {
        super.initChannel();
    }

    void superLoadComponents() {
        super.loadComponents();
    }

    static class LoadComponentsTask implements Runnable {
        private final CGApplication_ app;

        LoadComponentsTask(CGApplication_ app) {
            this.app = app;
        }

        @Override
        public void run() {
            app.superLoadComponents();
        }
    }

    static class InitChannelTask implements Runnable {
        private final CGApplication_ app;

        InitChannelTask(CGApplication_ app) {
            this.app = app;
        }

        @Override
        public void run() {
            app.superInitChannel();
        }
    }

}
