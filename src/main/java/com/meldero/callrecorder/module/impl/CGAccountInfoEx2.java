/*
 * Declares an AccountInfo subtype that adds no fields or behaviour.
 */
package com.meldero.callrecorder.module.impl;

import com.garrezo.lib.service.account.AccountInfo;

public class CGAccountInfoEx2 extends AccountInfo {
}
