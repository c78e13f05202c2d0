/*
 * Screen for VIP features: a lock-pattern toggle, a password menu and a pay menu. Each click
 * checks the account first. With no account it starts login for a result, with a non-VIP account
 * it starts the become-VIP screen, and only a VIP reaches the real action. Request codes tell
 * ActivityVipFunction_.onActivityResult which handler below to call. After a successful login or
 * purchase, that handler clicks the original control again so its flow resumes. The toggle is kept
 * in line with whether CGLockPatternUtil reports a stored pattern.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.tools.CGLockPatternUtil;
import com.meldero.callrecorder.tools.CGUtil;
import com.garrezo.lib.service.account.AccountInfo;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

public class ActivityVipFunction
	extends ActivityBase
	implements View.OnClickListener
{
	/**
	 * Tag used only by the two pay-success log lines.
	 */
	private String logTag = ActivityVipFunction.class.getSimpleName();
	
	/**
	 * ActivityVipFunction_.injectViews assigns these view fields before it calls
	 * initCustomButtons.
	 */
	CGVipFunctionItem	vipItemOne;
	CGVipFunctionItem	vipItemTwo;
	CGVipFunctionItem	vipItemThree;
	CGVipFunctionItem	vipItemFour;
	ToggleButton	lockToggle;
	MenuView		passwordMenu;
	MenuView		payMenu;

	/**
	 * Snapshot taken in setupListeners for the row titles; onClick reads the account again instead
	 * of using it.
	 */
	private boolean	isVip;

    @Override
	void onCustomizeButtons()
	{
		super.onCustomizeButtons();
		setTitleRes(2131165506);
		setupListeners();
	}

	private void setupListeners()
	{
		AccountInfo account = AppDelegate.getInstance().getAccount();
		// A missing account counts as non-VIP.
		isVip = account == null ? false : account.isVip();
		if (isVip)
		{
			setItemTitles();
		}
		lockToggle.setOnClickListener(this);
		passwordMenu.setOnClickListener(this);
		payMenu.setOnClickListener(this);

		// The toggle starts checked exactly when a pattern is already stored, so it reflects
		// storage and not the last tap.
		boolean hasPattern = CGLockPatternUtil.isPatternSet();
		lockToggle.setChecked(hasPattern);
	}

	/**
	 * All four rows get the same string.
	 */
	private void setItemTitles()
	{
		vipItemOne.setDescription(getString(2131165367));
		vipItemTwo.setDescription(getString(2131165367));
		vipItemThree.setDescription(getString(2131165367));
		vipItemFour.setDescription(getString(2131165367));
	}

	/**
	 * requestCode picks the control that is clicked again after login: 9 for the lock toggle, 8
	 * for the pay menu.
	 */
	private void startLoginForResult(int requestCode)
	{
		startActivityForResult(ActivityLogin_.newIntentBuilder(this).getIntent(), requestCode);
	}

	/**
	 * requestCode 5 resumes the lock toggle and 4 resumes the pay menu once the become-VIP screen
	 * returns RESULT_OK.
	 */
	private void startBecomeVipForResult(int requestCode)
	{
		startActivityForResult(ActivityBecomeVip_.createIntentBuilder(getActivity()).build(), requestCode);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.lockToggle: // 锁屏状态切换
				// A ToggleButton has already flipped its checked state when onClick runs. The
				// toggle() calls in the first two branches undo that flip while login or signup is
				// pending. In the VIP branch isChecked is the new state: true means create a
				// pattern, false means turn the lock off.
				if (AppDelegate.getInstance().getAccount() == null)
				{
					startLoginForResult(9);
					// 还原开关状态
					lockToggle.toggle();
				}
				else if (!AppDelegate.getInstance().getAccount().isVip())
				{
					// 提示加入会员
					startBecomeVipForResult(5);
					// 还原开关状态
					lockToggle.toggle();
				}
				else
				{
					showPatternDialog(lockToggle.isChecked());
				}
				break;
			case R.id.passwordMenu: // 设置解锁密码
				// Verification opens only when a pattern exists; with none, a toast shows instead.
				if (CGLockPatternUtil.isPatternSet()) // 判断是否已设置过密码
				{
					startActivity(new Intent(this, ActivityVerifyPassword_.class));
				}
				else
				{
					showToastRes(2131165699);
				}
				break;
			case R.id.payMenu:
				// This branch reads the account from preferences, while the toggle branch uses
				// AppDelegate.getAccount.
				if (AppDelegate.getInstance().getPreferences().getAccountInfo() == null)
				{
					startLoginForResult(8);
				}
				else if (false == AppDelegate.getInstance().getPreferences().getAccountInfo().isVip())
				{
					// 提示加入会员
					startBecomeVipForResult(4);
				} else {
					AppDelegate.getInstance().openFragment(this,
							FragmentSynSessions_.class, 
							getString(2131165372));
				}
				break;
			default:
				
				break;
		}
	}

	/**
	 * Result of request 0, the pattern check started from the confirm dialog's OK. On RESULT_OK
	 * the stored pattern is cleared and the toggle unchecked. Any other result turns the toggle
	 * back on. If SDCardNotFoundException is thrown, only the toast appears and the toggle keeps
	 * its current state.
	 */
	void onPatternDisabled(int result)
	{
		if (result == RESULT_OK)
		{ // 验证通过
			try
			{
				CGLockPatternUtil.setPattern(false, null);
				lockToggle.setChecked(false);
			}
			catch (SDCardNotFoundException e)
			{
				e.printStackTrace();
				showToastRes(2131165642);
			}
		}
		else
		{ // 验证失败或其他意外结束
			lockToggle.setChecked(true);
		}
	}

	/**
	 * Called for request 2; RESULT_OK opens pattern creation, and other results do nothing.
	 */
	void onPatternCreated(int result)
	{
		if (result == RESULT_OK)
		{ // 验证通过
			showPatternDialog(true);
		}
	}

	// 保存新设置的解锁图案
	void onPatternResult(int result, Intent data)
	{
		// Request 1 result. The new pattern arrives as a char array under com.patternlock.pattern
		// and is stored as a String. A cancelled creation leaves the toggle off.
		if (result == RESULT_OK)
		{
			try
			{
				char[] pattern = data.getCharArrayExtra("com.patternlock.pattern");
				CGLockPatternUtil.setPattern(true, new String(pattern));
				lockToggle.setChecked(true);
			}
			catch (SDCardNotFoundException e)
			{
				e.printStackTrace();
				showToastRes(2131165642);
			}
		}
		else
		{
			lockToggle.setChecked(false);
		}
	}

	/**
	 * The return value of isSdCardMounted is not used. If SDCardNotFoundException is thrown inside
	 * the try, a toast replaces the pattern screen or dialog.
	 */
	void showPatternDialog(boolean isCreate)
	{
		try
		{
			CGUtil.isSdCardMounted();

			Intent intent = new Intent(this, LockPatternActivity.class);
			intent.putExtra("com.patternlock.theme", 2131230736);

			// Creation goes straight to LockPatternActivity as request 1. Turning the lock off
			// first asks for confirmation, and only OK launches the same intent, without the
			// create action, as request 0.
			if (isCreate)
			{
				intent.setAction("com.patternlock.create_pattern");
				startActivityForResult(intent, 1);
			}
			else
			{
				CGCustomDialog$Builder builder = new CGCustomDialog$Builder(this);
				CGCustomDialog dialog = builder.setTitleRes(2131165605)
						.setMessageResource(2131165577)
						.setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
						.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this, intent)).create();
				dialog.setOnDismissListener(new DismissListener(this));
				dialog.show();
			}
		}
		catch (SDCardNotFoundException e)
		{
			e.printStackTrace();
			showToastRes(2131165642);
		}
	}

	/**
	 * Request 4 succeeded, so payMenu is clicked again and onClick reruns its checks against the
	 * updated account.
	 */
	protected void onPayMenuResult(int result)
	{
		if (result == RESULT_OK)
		{
			Log.i(logTag, "Pay success");
			payMenu.performClick();
		}
	}

	/**
	 * Example: the user taps an unchecked toggle, it flips on, and onClick flips it back and
	 * starts request 5. On RESULT_OK, performClick flips it on again and onClick, if the account
	 * is now VIP, opens pattern creation.
	 */
	protected void onPayToggleResult(int result)
	{
		if (result == RESULT_OK)
		{
			Log.i(logTag, "Pay success");
			lockToggle.performClick();
		}
	}

	/**
	 * Request 9 succeeded; clicking again retries the toggle with the logged-in account.
	 */
	protected void onLoginToggleResult(int result)
	{
		if (result == RESULT_OK)
		{
			lockToggle.performClick();
		}
	}

	/**
	 * Request 8 succeeded; the pay menu checks run again.
	 */
	protected void onLoginResult(int result)
	{
		if (result == RESULT_OK)
		{
			payMenu.performClick();
		}
	}

	/** Cancel of the lock-off confirmation: the lock stays on. */
	static class CancelClickListener implements android.content.DialogInterface.OnClickListener
	{
		private final ActivityVipFunction activity;

		CancelClickListener(ActivityVipFunction activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which)
		{
			// The user's tap had already unchecked the toggle, so Cancel must check it again.
			activity.lockToggle.setChecked(true);
		}
	}

	/** OK of the lock-off confirmation: the pattern is checked first (request 0). */
	static class ConfirmClickListener implements android.content.DialogInterface.OnClickListener
	{
		private final ActivityVipFunction activity;
		private final Intent intent;

		ConfirmClickListener(ActivityVipFunction activity, Intent intent)
		{
			this.activity = activity;
			this.intent = intent;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which)
		{
			// The result comes back as request 0 and is handled by onPatternDisabled.
			activity.startActivityForResult(intent, 0);
		}
	}

	/** The confirmation closed some other way: the toggle shows whether a pattern is set. */
	static class DismissListener implements android.content.DialogInterface.OnDismissListener
	{
		private final ActivityVipFunction activity;

		DismissListener(ActivityVipFunction activity)
		{
			this.activity = activity;
		}

		@Override
		public void onDismiss(android.content.DialogInterface dialog)
		{
			// This also runs after OK and Cancel; the toggle shows the stored state until request
			// 0 returns.
			activity.lockToggle.setChecked(CGLockPatternUtil.isPatternSet());
		}
	}
}
