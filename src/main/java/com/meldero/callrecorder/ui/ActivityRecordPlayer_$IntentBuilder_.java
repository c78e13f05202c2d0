/*
 * Declares an empty builder class with no fields or methods.
 */
package com.meldero.callrecorder.ui;

public class ActivityRecordPlayer_$IntentBuilder_
{
}
