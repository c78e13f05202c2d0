/*
 * Holds a process-wide static flag that the exchange screen sets true.
 */
package com.garrezo.callrecorder.umeng;

public class ExchangeConstants {
	/** 设置自动展开后，所有item都是自动展开 */
    public static boolean CONTAINER_AUTOEXPANDED = false;
}
