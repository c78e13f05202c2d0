/*
 * Empty intent-builder type for the message-center screen; it declares no members.
 */
package com.meldero.callrecorder.ui;

public class ActivityMessageCenter_$IntentBuilder_ {

}
