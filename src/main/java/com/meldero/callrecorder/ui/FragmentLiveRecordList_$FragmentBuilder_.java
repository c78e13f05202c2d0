/*
 * Holds an empty argument Bundle; its private constructor allows no outside instances.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;

public class FragmentLiveRecordList_$FragmentBuilder_ {
    private Bundle arguments = new Bundle();

    private FragmentLiveRecordList_$FragmentBuilder_() {
    }
}
