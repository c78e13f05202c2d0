package com.meldero.callrecorder.module.impl;

import com.garrezo.lib.core.account.AccountX2;

public class CGAccountInfoEx2 extends AccountX2 {
}
