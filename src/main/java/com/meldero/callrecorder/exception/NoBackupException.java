/*
 * A checked exception with a fixed message saying that no backup data was found.
 */
package com.meldero.callrecorder.exception;

public class NoBackupException extends Exception {
    public NoBackupException() {
        super("找不到备份数据");
    }
}
