package com.meldero.callrecorder.module.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.garrezo.lib.exception.ServerException;
import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.LoggedInTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Coin exchange of an account without coins: the server refuses it and the answer reaches the
 * caller as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCoinExchangeTest extends LoggedInTestBase {

    @Test
    public void exchangeWithTooFewCoinsIsRefused() throws Exception {
        CGPinocchioAMImpl am = AppDelegate.getInstance().getAccountManager();
        List<PncExchargeConfig> offers = am.getExchargeList();
        assertFalse(offers.isEmpty());
        try {
            am.excharge(am.getPncAccountInfo().getUid(), offers.get(0).getId());
            fail("exchanged without coins");
        } catch (ServerException e) {
            assertEquals(20009, e.getCode());
        }
    }
}
