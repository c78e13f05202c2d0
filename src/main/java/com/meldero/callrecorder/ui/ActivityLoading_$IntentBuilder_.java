/*
 * Empty holder type with no fields or methods.
 */
package com.meldero.callrecorder.ui;

public class ActivityLoading_$IntentBuilder_
{
}
