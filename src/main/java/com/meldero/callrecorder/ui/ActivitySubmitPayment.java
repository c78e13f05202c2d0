/*
 * Hosts a payment fragment and decides what leaving the screen means. onCustomizeButtons titles
 * the screen with subject, puts a fresh FragmentPayment_ in the container under a tag, fills it
 * from the current account and the fee fields, and starts payment. onBackPressed finds that
 * fragment by tag; it finishes with RESULT_OK when payment is done or the web page reached the
 * result address, and otherwise shows a toast or asks before quitting.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldero.callrecorder.AppDelegate;

public class ActivitySubmitPayment extends ActivityBase
{

    String accountName;
    String subject;
    int paymentYears;
    String feeType;
    int integral;

    public ActivitySubmitPayment()
    {
    }

    @Override
    void onCustomizeButtons()
    {
        super.onCustomizeButtons();
        setTitleText(getString(com.meldero.callrecorder.R.string.pay_amount, new Object[] {
            subject
        }));
        FragmentPayment_ fragment = new FragmentPayment_();
        // commit only schedules the transaction, so the fragment is configured below before it
        // attaches; the tag lets onBackPressed find it again.
        getSupportFragmentManager().beginTransaction().replace(com.meldero.callrecorder.R.id.container, fragment, "fragment_payment_year").commit();
        accountName = AppDelegate.getInstance().getAccount().getUsername();
        fragment.setUserId(AppDelegate.getInstance().getAccount().getUid());
        fragment.setFeeType(feeType, integral);
        fragment.setAccountName(accountName);
        fragment.setPaymentYears(paymentYears);
        fragment.startPayment();
    }

    @Override
    public void onBackPressed()
    {
        // Submitted and paid gives RESULT_OK and finish; submitted but unpaid gives a toast and
        // stays. Not submitted finishes with RESULT_OK if the fragment's page starts with the
        // cashier result address, and otherwise shows a dialog whose quit button finishes without
        // setting a result and whose continue button only closes it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_payment_year");
        if(fragment instanceof FragmentPayment_)
        {
            FragmentPayment_ payment = (FragmentPayment_)fragment;
            if(payment.isSubmitted())
            {
                if(payment.isPaid())
                {
                    setResult(-1);
                    finish();
                } else
                {
                    showToastRes(com.meldero.callrecorder.R.string.not_paid);
                }
            } else
            {
                String page = payment.getCurrentUrl();
                if(page != null && page.startsWith("http://wapcashier.alipay.com/cashier/asyn_payment_result.htm"))
                {
                    setResult(-1);
                    finish();
                } else
                {
                    (new CGCustomDialog$Builder(this)).setTitle(com.meldero.callrecorder.R.string.ensure_quit_title).setMessage(com.meldero.callrecorder.R.string.ensure_quit_message).setCancelable(false).setNegativeButton(com.meldero.callrecorder.R.string.quit, new PaymentQuitClickListener(this)).setPositiveButton(com.meldero.callrecorder.R.string.continue_pay, null).create().show();
                }
            }
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Both skip the base calls, so no instance state, fragment state included, is saved or
     * restored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }

    /** "Leave" of the leave-the-payment dialog. */
    static class PaymentQuitClickListener implements android.content.DialogInterface.OnClickListener
    {
        private final ActivitySubmitPayment activity;

        PaymentQuitClickListener(ActivitySubmitPayment activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which)
        {
            // Finishes without setResult, so the caller receives the default cancelled result.
            activity.finish();
        }
    }
}
