package com.meldero.callrecorder.ui;

import android.os.Bundle;

/**
 * Holds an empty argument bundle; the private constructor means it cannot be created from outside.
 */
public class FragmentSynSessions_$FragmentBuilder_
{
    private Bundle args = new Bundle();

    private FragmentSynSessions_$FragmentBuilder_() {
    }
}
