/*
 * Declares an empty class with no fields or methods.
 */
package com.meldero.callrecorder.ui;

public class ActivityVerifyPassword_$IntentBuilder_
{
}
