/*
 * Empty class with no fields or methods; it builds no Intent.
 */
package com.meldero.callrecorder.ui;

public class ActivityShell_$IntentBuilder_
{
}
