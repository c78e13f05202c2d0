/*
 * A checked exception with a fixed message asking the user to connect to a network and retry.
 */
package com.meldero.callrecorder.exception;

public class CGNoNetworkException  extends Exception{
    public CGNoNetworkException() {
        super("网络不可用,请连接网络后重试");
    }
}
