package com.meldero.callrecorder.ui;

/**
 * Marks screen parts (fragments) that release what they hold when their host is destroyed.
 */
public interface IDestroyable {
}
