/*
 * Item action kinds; the exchange screen maps each one to a button label.
 */
package com.garrezo.callrecorder.umeng;

public enum FitType {
    BROWSE,
    OPEN,
    PHONE,
    DOWNLOAD,
    NEW
}
