/*
 * Receives the fetched VIP info, or null when the fetch failed, on the main thread.
 */
package com.meldero.callrecorder.tools;

import com.meldero.callrecorder.module.impl.PncVipInfo;

public abstract interface CGVipInfoChecker$OnCheckVipInfoCallback
{
  public abstract void onVipInfoChecked(PncVipInfo paramPncVipInfo);
}
