/*
 * check shows a non-cancelable progress dialog and starts a background thread that fetches VIP
 * info from the server. The thread posts the result, or null after a ServerException, to a Handler
 * on the main looper, which calls handleVipInfo. handleVipInfo dismisses the dialog, saves
 * non-null info, broadcasts a status change and then invokes the callback. Status 0 is treated as
 * free: nonzero to 0 broadcasts expiry; 0 to 1 extends the trial, and 0 to any other value clears
 * the trial, both broadcasting the VIP action.
 */
package com.meldero.callrecorder.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.module.impl.PncVipInfo;
import com.garrezo.lib.exception.ServerException;

public class CGVipInfoChecker
{
  public static final String TAG = CGVipInfoChecker.class.getSimpleName();
  public static boolean enabled = true;
  private CGVipInfoChecker$OnCheckVipInfoCallback callback;
  private Context context;
  /**
   * Non-null only while a dialog is shown; dismissProgress nulls it so the next show builds a new
   * one.
   */
  private ProgressDialog progressDialog;

  public CGVipInfoChecker(Context paramContext, CGVipInfoChecker$OnCheckVipInfoCallback paramOnCheckVipInfoCallback)
  {
    this.context = paramContext;
    this.callback = paramOnCheckVipInfoCallback;
  }

  public static final CGVipInfoChecker create(Context paramContext, CGVipInfoChecker$OnCheckVipInfoCallback paramOnCheckVipInfoCallback)
  {
    return new CGVipInfoChecker(paramContext, paramOnCheckVipInfoCallback);
  }

  private void handleVipInfo(PncVipInfo paramPncVipInfo)
  {
    dismissProgress();
    // The dialog is dismissed before this check, so a missing callback still leaves no dialog on
    // screen.
    if (this.callback == null)
      throw new RuntimeException("Call setOnUpdateVipInfoCallback first!");
    if (paramPncVipInfo != null)
    {
      CGSharedPreferenceImpl localCGSharedPreferenceImpl = AppDelegate.getInstance().getSharedPreference();
      // The stored status must be read before saveVipInfo overwrites it; reading it afterwards
      // would make the old and new values equal, and no broadcast would ever be sent.
      int i = localCGSharedPreferenceImpl.getAccountInfo().getVipInfo().getStatus();
      int j = paramPncVipInfo.getStatus();
      localCGSharedPreferenceImpl.saveVipInfo(paramPncVipInfo);
      // Example transitions: 2 to 0 sends the expiry broadcast, 0 to 1 extends the trial from now,
      // 0 to 2 clears the trial, and 1 to 2 or 2 to 1 sends nothing.
      if ((i != 0) && (j == 0))
      {
        Log.i(TAG, "Vip state changed to: Free");
        this.context.sendBroadcast(new Intent("com.meldero.action.VIP_EXPIRED"));
      }
      else if ((i == 0) && (j != 0))
      {
        if (j == 1)
        {
          Log.i(TAG, "Vip state changed to: TRY VIP");
          AppDelegate.getInstance().extendTryVip(System.currentTimeMillis());
        }
        else
        {
          Log.i(TAG, "Vip state changed to: VIP");
          AppDelegate.getInstance().clearTryVip();
        }
        this.context.sendBroadcast(new Intent("com.meldero.action.USER_IS_VIP"));
      }
      // The callback runs only after the info is saved and broadcast, so it sees the new stored
      // state.
      this.callback.onVipInfoChecked(paramPncVipInfo);
    }
    else
    {
      // A failed fetch still reaches the callback, and the stored info is left as it was.
      this.callback.onVipInfoChecked(null);
    }
  }

  private void requestVipInfo()
  {
    VipInfoResultCallback resultCallback = new VipInfoResultCallback(this);
    VipInfoRequestThread requestThread = new VipInfoRequestThread(this, resultCallback);
    // The thread posts exactly one result, so each check() call leads to one handleVipInfo call.
    requestThread.start();
  }

  /**
   * The dialog is shown before the thread starts, so it is up for the whole fetch. Call this from
   * the main thread, because it creates a dialog.
   */
  public void check()
  {
    showDefaultProgress();
    requestVipInfo();
  }

  public void dismissProgress()
  {
    if (this.progressDialog != null)
    {
      this.progressDialog.cancel();
      this.progressDialog = null;
    }
  }

  public void showDefaultProgress()
  {
    showProgressDialog(2131165663);
  }

  public void showProgressDialog(int paramInt)
  {
    showProgressDialog(this.context.getString(paramInt));
  }

  /**
   * Does nothing while a dialog already exists, so a second call does not change that dialog's
   * message.
   */
  public void showProgressDialog(String paramString)
  {
    if (this.progressDialog == null)
    {
      this.progressDialog = new ProgressDialog(this.context);
      this.progressDialog.setMessage(paramString);
      this.progressDialog.setCancelable(false);
      this.progressDialog.show();
    }
  }

  /** Hands the fetched info (or null) to handleVipInfo on the main thread. */
  static class VipInfoResultCallback extends Handler
  {
    private final CGVipInfoChecker checker;

    VipInfoResultCallback(CGVipInfoChecker checker)
    {
      // Binding to the main looper makes handleMessage, and so the dialog and callback work, run
      // on the main thread whichever thread posts.
      super(Looper.getMainLooper());
      this.checker = checker;
    }

    void post(PncVipInfo info)
    {
      // The what code is 0 and the info rides in obj; null is allowed.
      sendMessage(obtainMessage(0, info));
    }

    @Override
    public void handleMessage(Message msg)
    {
      // The cast passes a null obj through, which handleVipInfo treats as a failed fetch.
      checker.handleVipInfo((PncVipInfo) msg.obj);
    }
  }

  /** Fetches the logged-in account's VIP info from the server. */
  static class VipInfoRequestThread extends Thread
  {
    private final CGVipInfoChecker checker;
    private final VipInfoResultCallback callback;

    VipInfoRequestThread(CGVipInfoChecker checker, VipInfoResultCallback callback)
    {
      this.checker = checker;
      this.callback = callback;
    }

    @Override
    public void run()
    {
      PncVipInfo info = null;
      try
      {
        info = AppDelegate.getInstance().getPinocchio().getVipInfo();
      }
      catch (ServerException e)
      {
        // The ServerException is only logged; info stays null and is still posted, so the dialog
        // is dismissed and the callback gets null.
        Log.w(TAG, e);
      }
      callback.post(info);
    }
  }
}
