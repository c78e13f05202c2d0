/*
 * A checked exception with a fixed message saying the SD card is not ready.
 */
package com.meldero.callrecorder.exception;

public class SDCardNotFoundException  extends Exception{
    public SDCardNotFoundException() {
        super("SDCard未加载好");
    }
}
