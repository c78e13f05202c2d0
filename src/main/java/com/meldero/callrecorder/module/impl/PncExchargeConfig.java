package com.meldero.callrecorder.module.impl;

/**
 * One coin exchange on offer: so many coins for so many points.
 */
public class PncExchargeConfig {
	private final String id;
	private final String subject;
	private final int coins;
	private final int integral;

	public PncExchargeConfig(String id, String subject, int coins, int integral) {
		this.id = id;
		this.subject = subject;
		this.coins = coins;
		this.integral = integral;
	}

	public String getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public int getCoins() {
		return coins;
	}

	public int getIntegral() {
		return integral;
	}
}
