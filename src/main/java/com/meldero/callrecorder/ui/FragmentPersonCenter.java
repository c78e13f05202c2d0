package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.module.impl.PncVipInfo;

/**
 * The person centre of the More menu: login and register while no account is saved, else the
 * account's name, points and VIP state, with the VIP screens and a grid of the account's
 * features.
 */
public class FragmentPersonCenter extends FragmentBase {

	Button loginButton;
	Button registerButton;
	Button vipButton;
	Button vipBecomeButton;
	Button detailButton;
	RelativeLayout loggedInLayout;
	LinearLayout notLoggedInLayout;
	LinearLayout accountLayout;
	RelativeLayout vipBecomeLayout;
	TextView nameView;
	TextView pointsView;
	TextView expiryView;
	GridView menuGrid;

	@Override
	public void onResume() {
		super.onResume();
		refreshAccount();
	}

	/**
	 * The grid opens the cloud recordings, the coin exchange and the screens of MENU_SCREENS.
	 */
	void setupMenu() {
		String[] items = getResources().getStringArray(R.array.person_center_menu);
		menuGrid.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, items));
		menuGrid.setOnItemClickListener(new MenuItemClickListener(this));
	}

	void onLoginResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			refreshAccount();
		}
	}

	void refreshAccount() {
		PncAccountInfo account = AppDelegate.getInstance().getPreferences().getAccountInfo();
		if (account == null) {
			notLoggedInLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
			return;
		}
		notLoggedInLayout.setVisibility(View.GONE);
		loggedInLayout.setVisibility(View.VISIBLE);
		PncVipInfo vipInfo = account.getVipInfo();
		nameView.setText(account.getUsername());
		pointsView.setText(getString(R.string.text_vip_points, vipInfo.getPoints()));
		if (vipInfo.getStatus() == 1 || vipInfo.getStatus() == 2) {
			// only the date part of the expiry is shown
			expiryView.setText(vipInfo.getExpireDate().substring(0, 10));
			expiryView.setVisibility(View.VISIBLE);
			vipBecomeLayout.setVisibility(View.GONE);
		} else {
			expiryView.setVisibility(View.GONE);
			vipBecomeLayout.setVisibility(View.VISIBLE);
		}
	}

	void openLogin() {
		startActivityForResult(ActivityLogin_.newIntentBuilder(getActivity()).getIntent(), 0);
	}

	void openRegister() {
		startActivity(ActivityRegister_.intentBuilder(getActivity()).build());
	}

	void openAccountDetail() {
		AppDelegate.getInstance().openAccountDetail(getActivity(), 0);
	}

	void openBecomeVip() {
		startActivity(ActivityBecomeVip_.createIntentBuilder(getActivity()).build());
	}

	void openVipDetail() {
		startActivity(ActivityPrivileageDesc_.createIntent(getActivity()).get());
	}

	/** The screens of the grid after the cloud recordings and the coin exchange, in its order. */
	static final Class<?>[] MENU_SCREENS = { ActivityUsage_.class, ActivityContactUs.class,
			ActivityFunctionIntroduction_.class, ActivityRecommendDevices_.class,
			ActivityAttention_.class, ActivityPlayerSettings_.class, ActivityListManage_.class,
			ActivityVipFunction_.class };

	void openMenuItem(int position) {
		if (position == 0) {
			AppDelegate.getInstance().startAction(getActivity(), "com.meldero.action.VIEW_CLOUD");
		} else if (position == 1) {
			AppDelegate.getInstance().openFragmentForResult(getActivity(),
					FragmentCoinExchange_.class, getString(R.string.text_exchange_coins), 0);
		} else {
			startActivity(new Intent(getActivity(), MENU_SCREENS[position - 2]));
		}
	}

	/** Logs in, or with an account saved opens its details. */
	static class LoginClickListener implements View.OnClickListener {
		private final FragmentPersonCenter fragment;

		LoginClickListener(FragmentPersonCenter fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			if (AppDelegate.getInstance().getPreferences().getAccountInfo() == null) {
				fragment.openLogin();
			} else {
				fragment.openAccountDetail();
			}
		}
	}

	static class RegisterClickListener implements View.OnClickListener {
		private final FragmentPersonCenter fragment;

		RegisterClickListener(FragmentPersonCenter fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.openRegister();
		}
	}

	static class VipClickListener implements View.OnClickListener {
		private final FragmentPersonCenter fragment;

		VipClickListener(FragmentPersonCenter fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.openAccountDetail();
		}
	}

	static class VipBecomeClickListener implements View.OnClickListener {
		private final FragmentPersonCenter fragment;

		VipBecomeClickListener(FragmentPersonCenter fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.openBecomeVip();
		}
	}

	static class VipDetailClickListener implements View.OnClickListener {
		private final FragmentPersonCenter fragment;

		VipDetailClickListener(FragmentPersonCenter fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.openVipDetail();
		}
	}

	static class MenuItemClickListener implements AdapterView.OnItemClickListener {
		private final FragmentPersonCenter fragment;

		MenuItemClickListener(FragmentPersonCenter fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			fragment.openMenuItem(position);
		}
	}
}
