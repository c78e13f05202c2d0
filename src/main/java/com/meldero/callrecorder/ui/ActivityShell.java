package com.meldero.callrecorder.ui;

public class ActivityShell extends ActivityFragmentShell
{

    public ActivityShell()
    {
    }

    @Override
    protected String getFragmentClassName()
    {
        String action = getIntent().getAction();
        if("com.meldero.action.SEND_LOG".equals(action))
            return FragmentSendLog_.class.getName();
        if("com.meldero.action.VIEW_CLOUD".equals(action))
            return FragmentSynSessions_.class.getName();
        else
            return super.getFragmentClassName();
    }

    @Override
    protected String getShellTitle()
    {
        String action = getIntent().getAction();
        if("com.meldero.action.SEND_LOG".equals(action))
            return getString(com.meldero.callrecorder.R.string.send_log);
        if("com.meldero.action.VIEW_CLOUD".equals(action))
            return getString(com.meldero.callrecorder.R.string.cloud_recording);
        else
            return super.getShellTitle();
    }
}
