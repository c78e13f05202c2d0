/*
 * Declares an empty public class with no fields, no explicit constructor and no methods.
 */
package com.meldero.callrecorder.ui;

public class ActivityAbout_$IntentBuilder_ {

}
