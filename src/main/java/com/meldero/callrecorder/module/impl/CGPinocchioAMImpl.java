package com.meldero.callrecorder.module.impl;

import android.text.TextUtils;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.http.ExchargePermissionException;
import com.meldero.callrecorder.http.GetVerifyingCodeRequest;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.JSONResponse;
import com.meldero.callrecorder.http.LoginRequest;
import com.meldero.callrecorder.http.LoginResult;
import com.meldero.callrecorder.http.ModifyPwdRequest;
import com.meldero.callrecorder.http.PncRequest;
import com.meldero.callrecorder.http.RebindImsiRequest;
import com.meldero.callrecorder.http.RegisterRequestV2;
import com.garrezo.lib.account.AccountManager;
import com.garrezo.lib.account.UserAccount;
import com.garrezo.lib.api.ApiException;
import com.garrezo.lib.cloud.CloudException;
import com.garrezo.lib.cloud.ResetRequest;
import com.garrezo.lib.exception.ServerException;
import com.garrezo.lib.service.account.AccountInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The account and cloud API of the app's server ({@code <cloud>?cmd=...}): login, register,
 * password reset and change, IMSI rebinding, fee types, VIP info and the coin exchange. It keeps
 * the logged-in account; every call blocks on the network. Answers carry "result", 0 for success;
 * another code is thrown, or returned by the calls that return codes, and -1 means no answer.
 */
public class CGPinocchioAMImpl implements AccountManager {
	private static final Map<Mode, CGPinocchioAMImpl> instances =
			new EnumMap<Mode, CGPinocchioAMImpl>(Mode.class);

	private final Mode mode;
	private PncAccountInfo accountInfo;

	private CGPinocchioAMImpl(Mode mode) {
		this.mode = mode;
	}

	public static synchronized CGPinocchioAMImpl getInstance(Mode mode) {
		CGPinocchioAMImpl instance = instances.get(mode);
		if (instance == null) {
			instance = new CGPinocchioAMImpl(mode);
			instances.put(mode, instance);
		}
		return instance;
	}

	/** A request whose answer is the JSON object itself (null when there is no answer). */
	private PncRequest request(String method, String cmd) {
		PncRequest request = new PncRequest(method, mode) {
			@Override
			public Object parseResponse(JSONObject json) {
				return json;
			}
		};
		request.addParam("cmd", cmd);
		return request;
	}

	private static int resultOf(JSONObject json) {
		return json == null ? -1 : json.optInt("result", -1);
	}

	private String requireSession() throws ServerException {
		PncAccountInfo info = getPncAccountInfo();
		if (info == null || info.getSessionId() == null) {
			throw new ServerException(20001, "not logged in");
		}
		return info.getSessionId();
	}

	@Override
	public void login(UserAccount account) throws ApiException {
		LoginRequest request = new LoginRequest(mode);
		request.addParam("cmd", "login");
		request.addParam("mobile", account.getUsername());
		request.addParam("pwd", account.getPassword());
		request.addParam("imsi", account.getImsi());
		request.addParam("quickpay", account.isQuickpay() ? "1" : "0");
		request.addParam("deviceid", account.getDeviceId());
		request.addParam("model", account.getDeviceModel());
		request.addParam("osver", account.getOsVersion());
		request.addParam("appver", account.getAppVersion());
		request.addParam("channel", account.getChannel());
		request.addParam("action", account.getAction());
		LoginResult result = (LoginResult) request.execute();
		if (result.getResult() != 0) {
			throw new ApiException(result.getResult(), "login failed");
		}
		PncAccountInfo info = new PncAccountInfo();
		info.setUsername(account.getUsername());
		info.setPassword(account.getPassword());
		info.setImsi(account.getImsi());
		info.setChannel(account.getChannel());
		info.setDeviceModel(account.getDeviceModel());
		info.setDeviceId(account.getDeviceId());
		info.setOsVersion(account.getOsVersion());
		info.setAppVersion(account.getAppVersion());
		info.setAction(account.getAction());
		info.setQuickpay(account.isQuickpay());
		info.setSessionId(result.getSessionId());
		info.setUid(result.getUid());
		info.setAccountId(result.getUid());
		info.setAlias(result.getUid());
		info.setUserId(account.getUsername());
		info.setPhoneNumber(account.getUsername());
		info.setAccountName(account.getUsername());
		info.setKey(result.getEnkey());
		info.setGrantKey(result.getSessionId());
		String end = result.getSvcEndTime();
		PncVipInfo vip = new PncVipInfo(result.getVipType(), result.getVipType(), result.getLevel(),
				result.getSvcBeginTime(), TextUtils.isEmpty(end) ? null : end, result.getSubject(),
				false);
		vip.setPoints(result.getIntegral());
		vip.setCanBecomeVip(result.getCanTry() == 1);
		info.setInfo(vip);
		// a new session of the same account keeps its lock setting (CGLockPatternUtil.setPattern)
		info.setPatternLockEnabled(getPncAccountInfo() != null && getPncAccountInfo().isPatternLockEnabled());
		synchronized (this) {
			accountInfo = info;
		}
		// the login answer carries no coins: the balance is the one the server's VIP info gives
		try {
			vip.setBalance(getVipInfo().getBalance());
		} catch (ServerException e) {
			e.printStackTrace();
		}
		// the saved account carries the new session (AppDelegate.relogin reads it back)
		AppDelegate delegate = AppDelegate.getInstance();
		if (delegate != null && delegate.getPrefs().getAccountInfo() != null) {
			delegate.getPrefs().saveAccountInfo(info);
		}
	}

	public synchronized PncAccountInfo getPncAccountInfo() {
		if (accountInfo == null && AppDelegate.getInstance() != null) {
			accountInfo = AppDelegate.getInstance().getPrefs().getAccountInfo();
		}
		return accountInfo;
	}

	@Override
	public AccountInfo getAccountInfo() {
		return getPncAccountInfo();
	}

	@Override
	public void setAccountInfo(AccountInfo info) throws ApiException {
		if (info != null && !(info instanceof PncAccountInfo)) {
			throw new ApiException(-1, "Requires instance of PncAccountInfo");
		}
		synchronized (this) {
			accountInfo = (PncAccountInfo) info;
		}
		if (info != null && AppDelegate.getInstance() != null) {
			AppDelegate.getInstance().getPrefs().saveAccountInfo(info);
		}
	}

	@Override
	public synchronized String getSessionKey() {
		return accountInfo == null ? null : accountInfo.getSessionId();
	}

	@Override
	public synchronized void clearSession() {
		accountInfo = null;
	}

	@Override
	public void resetPassword(ResetRequest reset) throws CloudException {
		PncRequest request = request("GET", "resetpwd");
		request.addParam("mobile", reset.getPhone());
		request.addParam("pwd", reset.getPassword());
		request.addParam("imei", reset.getImei());
		int result = resultOf((JSONObject) request.execute());
		if (result != 0) {
			throw new CloudException(result, "reset password failed");
		}
	}

	/**
	 * Asks for an SMS code for the number; act 1 is for a new account (20014 when the number is
	 * registered already).
	 */
	public int checkAccount(String mobile, int act) {
		return requestIdentifyingCode(mobile, act);
	}

	/**
	 * @param act 1 register, 2 rebind IMSI
	 */
	public int requestIdentifyingCode(String mobile, int act) {
		GetVerifyingCodeRequest request = new GetVerifyingCodeRequest(mode);
		request.setMobile(mobile);
		request.setAction(act);
		return resultOf((JSONResponse) request.execute());
	}

	private static int resultOf(JSONResponse response) {
		try {
			return response.getResult();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	public int rebindImsi(String mobile, String imsi, String captcha) {
		RebindImsiRequest request = new RebindImsiRequest(mode);
		request.setMobile(mobile);
		request.setImsi(imsi);
		request.setCaptcha(captcha);
		return resultOf((JSONResponse) request.execute());
	}

	/**
	 * The info's user name is the mobile, its phone the device id the account is bound to and its
	 * code the origin; the register screen asks for no SMS code.
	 */
	public int register(CGRegisterInfoV2 info) {
		RegisterRequestV2 request = new RegisterRequestV2(mode);
		request.setMobile(info.getUserName());
		request.setPassword(info.getPassword());
		request.setImsi(info.getPhone());
		request.setCaptcha("");
		request.setOrigin(info.getCode());
		return resultOf((JSONResponse) request.execute());
	}

	/**
	 * Changes the logged-in account's password (20003 when the old one is wrong); the saved
	 * account keeps the new one, for the next login.
	 */
	public void modifyPassword(String oldPassword, String newPassword) throws CloudException {
		PncAccountInfo info = getPncAccountInfo();
		ModifyPwdRequest request = new ModifyPwdRequest("GET", mode);
		request.addParam("cmd", "modifypwd");
		request.withSessionId(info.getSessionId());
		request.addParam("oldpwd", oldPassword);
		request.addParam("newpwd", newPassword);
		int result = resultOf((JSONResponse) request.execute());
		if (result != 0) {
			throw new CloudException(result, "modify password failed");
		}
		info.setPassword(newPassword);
		PncAccountInfo saved = AppDelegate.getInstance().getPrefs().getAccountInfo();
		if (saved != null) {
			saved.setPassword(newPassword);
			AppDelegate.getInstance().getPrefs().saveAccountInfo(saved);
		}
	}

	/** The logged-in account's VIP info, fresh from the server. */
	public PncVipInfo getVipInfo() throws ServerException {
		PncRequest request = request("GET", "vipinfo").withSessionId(requireSession());
		JSONObject json = (JSONObject) request.execute();
		int result = resultOf(json);
		if (result != 0) {
			throw new ServerException(result, "vip info failed");
		}
		String end = json.optString("validend", null);
		PncVipInfo info = new PncVipInfo(json.optInt("status"), json.optInt("type"),
				json.optInt("level"), json.optString("validstart", null),
				TextUtils.isEmpty(end) ? null : end, json.optString("msg", null),
				json.optInt("autorenew") == 1);
		info.setPoints(json.optInt("integral"));
		info.setBalance(json.optInt("coins"));
		info.setCanBecomeVip(json.optInt("cantry") == 1);
		return info;
	}

	/** The fee types on sale, or null when the server gives none. */
	public List<Feetype> getFeetypes() {
		JSONObject json = (JSONObject) request("GET", "feetypes").execute();
		if (resultOf(json) != 0) {
			return null;
		}
		try {
			return parseFeetypes(json.getJSONArray("feetypes").toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Parses a JSON array of fee types. */
	public static List<Feetype> parseFeetypes(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<Feetype> list = new ArrayList<Feetype>();
		for (int i = 0; i < array.length(); i++) {
			list.add(Feetype.fromJson(array.getJSONObject(i)));
		}
		return list;
	}

	/** The coin exchanges on offer. */
	public List<PncExchargeConfig> getExchargeList() throws ServerException {
		PncRequest request = request("GET", "exchangelist").withSessionId(requireSession());
		JSONObject json = (JSONObject) request.execute();
		int result = resultOf(json);
		if (result != 0) {
			throw new ServerException(result, "exchange list failed");
		}
		List<PncExchargeConfig> list = new ArrayList<PncExchargeConfig>();
		JSONArray array = json.optJSONArray("exchanges");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			list.add(new PncExchargeConfig(o.optString("id"), o.optString("subject"),
					o.optInt("coins"), o.optInt("integral")));
		}
		return list;
	}

	/**
	 * Turns coins into points; the account's coins and points are updated from the answer.
	 *
	 * @throws ExchargePermissionException when the exchange is for another account (20013)
	 */
	public boolean excharge(String accountId, String exchangeId)
			throws ServerException, ExchargePermissionException {
		PncRequest request = request("GET", "exchange").withSessionId(requireSession());
		request.addParam("accountid", accountId);
		request.addParam("exchangeid", exchangeId);
		JSONObject json = (JSONObject) request.execute();
		int result = resultOf(json);
		if (result == 20013) {
			throw new ExchargePermissionException();
		}
		if (result != 0) {
			throw new ServerException(result, "exchange failed");
		}
		PncAccountInfo info = getPncAccountInfo();
		if (info != null && info.getVipInfo() != null) {
			info.getVipInfo().setBalance(json.optInt("coins"));
			info.getVipInfo().setPoints(json.optInt("integral"));
		}
		// and in the saved account, which the screens show
		PncVipInfo saved = AppDelegate.getInstance().getPrefs().getVipInfo();
		if (saved != null) {
			saved.setBalance(json.optInt("coins"));
			saved.setPoints(json.optInt("integral"));
			AppDelegate.getInstance().getPrefs().saveVipInfo(saved);
		}
		return true;
	}
}
