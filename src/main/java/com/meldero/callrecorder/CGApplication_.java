package com.meldero.callrecorder;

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
        com.b.a.a.a_2.a(new LoadComponentsTask(this));
    }
    
    @Override
    public void initChannel() {
        com.b.a.a.a_2.a(new InitChannelTask(this));
    }

    // Let the queued tasks run the original implementations.
    void superInitChannel() {
        super.initChannel();
    }

    void superLoadComponents() {
        super.loadComponents();
    }

}
