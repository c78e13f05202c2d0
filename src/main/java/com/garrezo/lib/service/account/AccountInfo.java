package com.garrezo.lib.service.account;

import com.garrezo.lib.account.UserAccount;
import com.garrezo.lib.service.VipInfo;

/**
 * The logged-in account: the credentials it logged in with and what the server answered.
 */
public class AccountInfo extends UserAccount {

	private long id;
	private String uid;
	private String userId;
	private String accountId;
	private String accountName;
	private String alias;
	private String phoneNumber;
	private String sessionId;
	/** Key of the upload signature. */
	private String key;
	private String grantKey;
	private boolean patternLockEnabled;
	private VipInfo info;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getGrantKey() {
		return grantKey;
	}

	public void setGrantKey(String grantKey) {
		this.grantKey = grantKey;
	}

	public boolean isPatternLockEnabled() {
		return patternLockEnabled;
	}

	public void setPatternLockEnabled(boolean patternLockEnabled) {
		this.patternLockEnabled = patternLockEnabled;
	}

	public VipInfo getInfo() {
		return info;
	}

	public void setInfo(VipInfo info) {
		this.info = info;
	}

	/**
	 * VIP while the membership has not expired.
	 */
	public boolean isVip() {
		return info != null && !info.isExpired();
	}

	/**
	 * The credentials this account logged in with.
	 */
	public UserAccount getUserAccount() {
		return this;
	}
}
