/*
 * Callback that receives the newly selected page index and its fragment.
 */
package com.meldero.callrecorder.ui;

import android.support.v4.app.Fragment;

public interface CGCustomeTabHost$OnFragmentChangedListener {
    void onFragmentChanged(int position, Fragment f);
}
