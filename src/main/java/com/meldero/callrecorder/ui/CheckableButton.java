/*
 * Empty class that declares no fields, methods or supertype.
 */
package com.meldero.callrecorder.ui;

public class CheckableButton {
}
