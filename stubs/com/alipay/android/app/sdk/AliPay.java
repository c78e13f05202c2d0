package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay in-app payment SDK (com.alipay.android.app.sdk.AliPay), which is not
 * served. There is no cashier to pay at, so pay() answers unpaid, in the SDK's result format
 * resultStatus={code};memo={text};result={text}: code 6001, the user left the cashier without
 * paying (9000 would be paid). Only a test's own call of setResult gives another answer.
 */
public class AliPay {

    private static final String UNPAID = "resultStatus={6001};memo={payment cancelled};result={}";

    private static String result = UNPAID;

    public AliPay(Activity activity, Handler handler) {
    }

    /** Gives the cashier's result for the order. */
    public String pay(String orderInfo) {
        return result;
    }

    /** For tests only: the answer of later pay() calls; null restores the unpaid answer. */
    public static void setResult(String answer) {
        result = answer == null ? UNPAID : answer;
    }
}
