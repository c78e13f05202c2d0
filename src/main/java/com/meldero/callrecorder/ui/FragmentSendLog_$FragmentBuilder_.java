/*
 * Holds only an argument Bundle, created by its private constructor.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;

public class FragmentSendLog_$FragmentBuilder_ {

    private Bundle args_;

    private FragmentSendLog_$FragmentBuilder_() {
        args_ = new Bundle();
    }

}
