/*
 * Empty class with no fields or methods; it builds no Intent.
 */
package com.meldero.callrecorder.ui;

public class ActivitySafe_$IntentBuilder_
{
}
