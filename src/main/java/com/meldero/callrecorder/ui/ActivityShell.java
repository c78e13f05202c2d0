/*
 * Chooses which fragment and title the fragment shell shows from the launching intent's action.
 * Three actions map to a fragment class name and a matching string resource; any other action,
 * including none, falls back to the base-class choice.
 */
package com.meldero.callrecorder.ui;

public class ActivityShell extends ActivityFragmentShell
{

    public ActivityShell()
    {
    }

    @Override
    protected String getFragmentClassName()
    {
        // The literal comes first in each comparison, so a null action matches nothing and reaches
        // the base call.
        String action = getIntent().getAction();
        if("com.meldero.action.SEND_LOG".equals(action))
            return FragmentSendLog_.class.getName();
        if("com.meldero.action.VIEW_CLOUD".equals(action))
            return FragmentSynSessions_.class.getName();
        // The dial pad (AppDelegate.openDialPad and the home-screen shortcut).
        if("com.meldero.action.MELDERO_DIAL_PAD".equals(action))
            return FragmentDialPad_.class.getName();
        else
            return super.getFragmentClassName();
    }

    @Override
    protected String getTitleText()
    {
        String action = getIntent().getAction();
        if("com.meldero.action.SEND_LOG".equals(action))
            return getString(com.meldero.callrecorder.R.string.send_log);
        if("com.meldero.action.VIEW_CLOUD".equals(action))
            return getString(com.meldero.callrecorder.R.string.cloud_recording);
        if("com.meldero.action.MELDERO_DIAL_PAD".equals(action))
            return getString(com.meldero.callrecorder.R.string.title_dial_pad);
        else
            return super.getTitleText();
    }
}
