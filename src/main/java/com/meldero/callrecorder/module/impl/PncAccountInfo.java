/*
 * Narrows the account's VIP info to PncVipInfo: setInfo rejects any other VipInfo with a
 * RuntimeException, and getInfo and getVipInfo hand back the stored object cast to that type.
 */
package com.meldero.callrecorder.module.impl;

import com.garrezo.lib.service.VipInfo;
import com.garrezo.lib.service.account.AccountInfo;

public class PncAccountInfo extends AccountInfo {

	@Override
	public long getId() {
		return super.getId();
	}

	@Override
	public void setId(long userId) {
		super.setId(userId);
	}

	public PncVipInfo getVipInfo() {
		return (PncVipInfo)super.getInfo();
	}
	
	@Override
	public void setInfo(VipInfo vipInfo) {
		if (!(vipInfo instanceof PncVipInfo)) {
			throw new RuntimeException("Requires instance of PncVipInfo");
		}
		super.setInfo(vipInfo);
	}
	
	/**
	 * Any nonzero status counts as VIP, and status 0 means not VIP.
	 */
	@Override
	public boolean isVip() {
		return getVipInfo().getStatus() != 0;
	}
	
	@Override
	public VipInfo getInfo() {
		return getVipInfo();
	}
}
