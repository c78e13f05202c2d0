package com.garrezo.lib.account;

import com.garrezo.lib.api.ApiException;
import com.garrezo.lib.cloud.CloudException;
import com.garrezo.lib.cloud.ResetRequest;
import com.garrezo.lib.service.account.AccountInfo;

/**
 * The account server: login, the logged-in account and its session, password reset. Calls block
 * on the network.
 */
public interface AccountManager {

	void login(UserAccount account) throws ApiException;

	AccountInfo getAccountInfo();

	void setAccountInfo(AccountInfo info) throws ApiException;

	String getSessionKey();

	void clearSession();

	void resetPassword(ResetRequest request) throws CloudException;
}
