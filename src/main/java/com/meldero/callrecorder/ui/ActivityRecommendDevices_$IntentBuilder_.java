/*
 * Declares an empty public class with no fields or methods.
 */
package com.meldero.callrecorder.ui;

public class ActivityRecommendDevices_$IntentBuilder_
{
}
