/*
 * Holds an empty argument Bundle; its private constructor allows no outside instances.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;

public class FragmentLiveRecording_$FragmentBuilder_ {
    private Bundle arguments = new Bundle();

    private FragmentLiveRecording_$FragmentBuilder_() {
    }
}
