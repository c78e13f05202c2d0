/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.meldero.callrecorder.ui;

public interface CGListChooser$IChooserCallback {
}
