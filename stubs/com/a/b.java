package com.a;

import android.content.Context;

/**
 * Stand-in for an unidentified analytics SDK, whose session hooks the app calls under their
 * shrunk names: a(Context) when a screen resumes, b(Context) when it pauses. It reports nothing.
 */
public class b {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
