/*
 * Holds only an argument Bundle, created by its private constructor.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;

public class FragmentRecordList_$FragmentBuilder_ {

    private Bundle args_;

    private FragmentRecordList_$FragmentBuilder_() {
        args_ = new Bundle();
    }

}
