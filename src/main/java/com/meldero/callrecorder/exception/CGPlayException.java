/*
 * Reports a playback failure whose message depends on its ErrorCode. A missing file gets its own
 * text, and every other code gets the general playback-failure text. The no-argument constructor
 * uses ERROR_UNKNOWN.
 */
package com.meldero.callrecorder.exception;

public class CGPlayException extends Exception {
    private ErrorCode errorCode;
    
    public CGPlayException(){
        this(ErrorCode.ERROR_UNKNOWN);
    }

    public CGPlayException(ErrorCode code) {
        this.errorCode = code;
    }

    @Override
    public String getMessage() {
        String errorInfo = "播放录音失败,录制可能出现了错误";
        switch (errorCode) {
            case ERROR_NO_FILE_FOUND:
                errorInfo = "找不到录音文件,文件可能已被删除";
                break;
            default:
                break;
        }
        return errorInfo;
    }

    public enum ErrorCode {
        ERROR_NO_FILE_FOUND, ERROR_UNKNOWN
    }

}
