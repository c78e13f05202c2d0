/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.meldero.callrecorder.ui;

public class CGListChooser {
}
