package com.garrezo.lib.service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The VIP membership of an account: its validity period, the server's message about it, and the
 * account's balance and points.
 */
public class VipInfo {

	private final String subject;
	/** "yyyy-MM-dd HH:mm:ss" */
	private final String validStart;
	/** "yyyy-MM-dd HH:mm:ss" */
	private final String validEnd;
	private final String msg;
	private int balance;
	private int points;
	private boolean canBecomeVip;

	public VipInfo(String subject, String validStart, String validEnd, String msg) {
		this.subject = subject;
		this.validStart = validStart;
		this.validEnd = validEnd;
		this.msg = msg;
	}

	public String getExpireDate() {
		return validEnd;
	}

	public String getValidStart() {
		return validStart;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * True once the end of the validity period has passed; a membership without an end date has
	 * nothing to expire.
	 */
	public boolean isExpired() {
		if (validEnd == null) {
			return false;
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		return validEnd.compareTo(now) < 0;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public boolean canBecomeVip() {
		return canBecomeVip;
	}

	public void setCanBecomeVip(boolean canBecomeVip) {
		this.canBecomeVip = canBecomeVip;
	}
}
