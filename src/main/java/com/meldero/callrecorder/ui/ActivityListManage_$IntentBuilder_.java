/*
 * Empty holder type with no fields or methods.
 */
package com.meldero.callrecorder.ui;

public class ActivityListManage_$IntentBuilder_
{
}
