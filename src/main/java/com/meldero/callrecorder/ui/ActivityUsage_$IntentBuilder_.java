/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.meldero.callrecorder.ui;

public class ActivityUsage_$IntentBuilder_ {
}
