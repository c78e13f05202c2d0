/*
 * Holds an empty argument Bundle behind a private constructor, so no instance can be made outside
 * the class.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;

public class FragmentStoreMode_$FragmentBuilder_
{
    private Bundle args = new Bundle();

    private FragmentStoreMode_$FragmentBuilder_() {
    }
}
