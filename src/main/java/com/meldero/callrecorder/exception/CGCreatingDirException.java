/*
 * A checked exception whose message embeds the path of the directory that could not be created.
 */
package com.meldero.callrecorder.exception;

public class CGCreatingDirException extends Exception {
    public CGCreatingDirException(String dir) {
        super("无法创建指定路径的目录:("+dir+")");
    }
}
