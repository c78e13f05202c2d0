/*
 * Empty intent-builder type for the player-settings screen; it declares no members.
 */
package com.meldero.callrecorder.ui;

public class ActivityPlayerSettings_$IntentBuilder_ {

}
