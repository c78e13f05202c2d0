package com.meldero.callrecorder.module.impl;

import com.garrezo.lib.service.VipInfo;

/**
 * Membership details for PncAccountInfo, which treats a nonzero getStatus() as VIP.
 */
public class PncVipInfo extends VipInfo {

	private int level;
	private int status;
	private int type;
	private boolean autoRenew;
	
	/**
	 * The isEndGray argument is stored as autoRenew; the base class always gets null as its first
	 * argument.
	 */
	public PncVipInfo(int status, int type, int level,
			String validStart, String validEnd, String msg, boolean isEndGray) {
		super(null, validStart, validEnd, msg);
		setStatus(status);
		setAutoRenew(isEndGray);
		setLevel(level);
		setType(type);
	}
	
	/**
	 * @return the level
	 */
	public int getLevel() {
		return type;
	}
	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.type = level;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return level;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.level = status;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return status;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.status = type;
	}
	/**
	 * @return the autoRenew
	 */
	public boolean isAutoRenew() {
		return autoRenew;
	}
	/**
	 * @param autoRenew the autoRenew to set
	 */
	public void setAutoRenew(boolean autoRenew) {
		this.autoRenew = autoRenew;
	}
}
