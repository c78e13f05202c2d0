/*
 * Declares an empty public class with no fields or methods.
 */
package com.meldero.callrecorder.ui;

public class ActivityRecordingSetting_$IntentBuilder_ {
}
