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
 * Coin exchange: without coins the server refuses it and the answer reaches the caller as an
 * error; the saved balance is the one the server holds, at login and after an exchange.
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

    @Test
    public void savedBalanceIsTheServers() throws Exception {
        CGPinocchioAMImpl am = AppDelegate.getInstance().getAccountManager();
        PncExchargeConfig offer = am.getExchargeList().get(0);
        server.setCoins(MOBILE, offer.getCoins());
        am.login(AppDelegate.getInstance().buildAccount(MOBILE, "secret1", "relogin"));
        assertEquals(offer.getCoins(), AppDelegate.getInstance().getPrefs().getVipInfo().getBalance());

        am.excharge(am.getPncAccountInfo().getUid(), offer.getId());
        assertEquals(0, AppDelegate.getInstance().getPrefs().getVipInfo().getBalance());
    }
}
