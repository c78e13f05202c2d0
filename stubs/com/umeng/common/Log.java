package com.umeng.common;

/**
 * Stand-in for the Umeng SDK's log switch (com.umeng.common.Log), which is not served.
 */
public class Log {

    public static boolean LOG = false;
}
