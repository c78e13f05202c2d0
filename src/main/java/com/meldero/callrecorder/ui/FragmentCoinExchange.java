/*
 * Screen for spending coins: it shows the account's balance, lists the exchanges on offer and runs
 * the one the user confirms. refreshBalance shows the stored balance and then loads the offers
 * from CGPinocchioAMImpl. showRecords puts them in the list, where a tap opens a confirm dialog
 * whose positive button calls doExchange. onExchangeResult ends the loading state and either
 * finishes the activity with RESULT_OK or shows an error dialog whose retry repeats doExchange.
 * loadExchangeRecords and doExchange call the server inline, and FragmentCoinExchange_ moves those
 * calls to a background thread.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.http.ExchargePermissionException;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.module.impl.PncExchargeConfig;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.lib.exception.ServerException;

import java.util.Collections;
import java.util.List;

public class FragmentCoinExchange extends FragmentBase {
	
	public final String TAG = "FragmentCoinExchange";
	
	public TextView balanceView;
	Button payButton;
	Button historyButton;
	ListView recordList;
	
	protected void refreshBalance() {
    	// The balance comes from the stored account info, not from the server. The loading
    	// indicator shown here is closed by showRecords.
    	CGSharedPreferenceImpl spi = AppDelegate.getInstance()
        		.getSharedPreference();
        int coins = spi.getAccountInfo().getInfo().getBalance();
		balanceView.setText(getString(R.string.balance, coins));
		showLoading();
		loadExchangeRecords();
	}
	
	private void showExchangeError(ServerException e, final String exchangeId) {
		// Both branches offer a retry of the same exchange. Code -1 shows the plain message; any
		// other code is passed as a format argument, so code 5 fills 5 into the message.
		switch(e.getCode()) {
		case -1:
			new CGCustomDialog$Builder(getActivity())
			.setMessage(R.string.exchange_error_title_default)
			.setPositiveButton(R.string.retry, new ExchangeConfirmListener(this, exchangeId))
			.setNegativeButton(R.string.cancel, null)
			.create()
			.show();
			break;
			
		default:
			new CGCustomDialog$Builder(getActivity())
			.setMessage(getString(R.string.exchange_error_title_default, new Object[]{e.getCode()}))
			.setPositiveButton(R.string.retry, new ExchangeErrorRetryListener(this,exchangeId))
			.setNegativeButton(R.string.cancel, null)
			.create()
			.show();
			break;
		}
	}

	protected void loadExchangeRecords() {
	    List list;
	    CGPinocchioAMImpl m = AppDelegate.getInstance()
	    		.getPinocchioAM();
	    try {
	        // A ServerException gives an empty list and a failed flag, so showRecords still runs
	        // and closes the loading state.
	        list = m.getExchargeList();
	        showRecords(true, list);
	    } catch (ServerException e) {
	        e.printStackTrace();
	        showRecords(false, Collections.EMPTY_LIST);
	    } 
	}

	protected void showTip() {
		showHint(R.string.tip_coin_exchange);
	}

	protected void startBecomeVip() {
		Intent i = ActivityBecomeVip_.createIntentBuilder(getActivity())
		.build();
    	i.putExtra("extra_need_vip_guide", true);
    	// Started from the activity, so the result is delivered to the activity's
    	// onActivityResult.
    	getActivity().startActivityForResult(i, 65532);
	}

	protected void startRecharge() {
		AppDelegate.getInstance().startRecharge(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only this request code is handled here, and a successful payment is only logged.
	    if(requestCode==65533) {
	    	onPayResult(resultCode);
	    }else {
	    	super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	private void onPayResult(int resultCode) {
		switch (resultCode) {
        case Activity.RESULT_OK:
        	Log.i("Pay success", TAG);
	        break;

		default:
			break;
		}
	}
	
	protected void showExchangeConfirm(PncExchargeConfig ecc) {
		PncAccountInfo pi = AppDelegate.getInstance().getAccountInfo();
		// The account info is captured for the positive button's listener, while the cancel button
		// only dismisses the dialog.
		new CGCustomDialog$Builder(getActivity())
		.setMessage(R.string.exchange_confirm_message)
		.setNegativeButton(getResources().getString(2131165460), new ExchangeCancelListener(this))
		.setPositiveButton(getResources().getString(R.string.confirm), new ExchangePayListener(this, pi, ecc))
		.create()
		.show();
	}
	
	protected void doExchange(final String exchangeId) {
	    CGPinocchioAMImpl m = AppDelegate.getInstance().getPinocchioAM();
	    PncAccountInfo pi = AppDelegate.getInstance().getAccountInfo();
	    try {
	        // A true result is reported as success, and each exception type is passed on as the
	        // failure.
	        if(m.excharge(pi.getAccountId(), exchangeId)) {
	            onExchangeResult(null, exchangeId);
	        }
	    } catch (ServerException e) {
	        e.printStackTrace();
	        onExchangeResult(e, exchangeId);
	    } catch (ExchargePermissionException e) {
	        e.printStackTrace();
	        onExchangeResult(e, exchangeId);
	    }
	}

	protected void onExchangeResult(Exception e, String exchageId) {
		// Closes the loading state that the dialog listeners showed before the request.
		dismissLoading();
		if(e==null) {
			showHint(R.string.exchange_success);
			// The host activity finishes with RESULT_OK so that its caller can see the exchange
			// went through.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}else {
			if(e instanceof ServerException) {
				ServerException be = (ServerException) e;
				showExchangeError(be, exchageId);
			}else {
				// From doExchange the only other exception is ExchargePermissionException, which
				// gets a no-permission dialog.
				new CGCustomDialog$Builder(getActivity())
				.setMessage(R.string.exchange_no_permission)
				.setPositiveButton(R.string.yes, null)
				.create()
				.show();
			}
		}
	}

	protected void showRecords(boolean success, List list) {
		dismissLoading();
		// The adapter is rebuilt on each load. On failure it wraps the empty list, so earlier rows
		// are cleared.
		ExchangeRecordAdapter adapter = new ExchangeRecordAdapter(this, getActivity(), R.id.coin_record_list, list);
		recordList.setAdapter(adapter);
		if(!success) {
			// Retry reruns refreshBalance, which shows loading and loads the list again.
			new CGCustomDialog$Builder(getActivity())
    		.setMessage(R.string.exchange_error_title_default)
    		.setPositiveButton(R.string.retry, new ExchangeRetryListener(this))
    		.setNegativeButton(R.string.cancel, null)
    		.create()
    		.show();
		}
	}


	/**
	 * Retry button for error code -1. It does the same as ExchangeErrorRetryListener, which
	 * handles every other code.
	 */
	static class ExchangeConfirmListener implements DialogInterface.OnClickListener {
		private final FragmentCoinExchange fragment;
		private final String exchangeId;

		ExchangeConfirmListener(FragmentCoinExchange fragment, String exchangeId) {
			this.fragment = fragment;
			this.exchangeId = exchangeId;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Loading is shown before the request, and onExchangeResult dismisses it.
			fragment.showLoading();
			fragment.doExchange(exchangeId);
		}
	}

	static class ExchangeErrorRetryListener implements DialogInterface.OnClickListener {
		private final FragmentCoinExchange fragment;
		private final String exchangeId;

		ExchangeErrorRetryListener(FragmentCoinExchange fragment, String exchangeId) {
			this.fragment = fragment;
			this.exchangeId = exchangeId;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			fragment.showLoading();
			fragment.doExchange(exchangeId);
		}
	}

	static class ExchangeCancelListener implements DialogInterface.OnClickListener {
		private final FragmentCoinExchange fragment;

		ExchangeCancelListener(FragmentCoinExchange fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Positive button of the confirm dialog: it runs the exchange whose id the chosen offer
	 * carries.
	 */
	static class ExchangePayListener implements DialogInterface.OnClickListener {
		private final FragmentCoinExchange fragment;
		private final PncAccountInfo account;
		private final PncExchargeConfig config;

		ExchangePayListener(FragmentCoinExchange fragment, PncAccountInfo account, PncExchargeConfig config) {
			this.fragment = fragment;
			this.account = account;
			this.config = config;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			fragment.showLoading();
			fragment.doExchange(config.getId());
		}
	}

	static class ExchangeRetryListener implements DialogInterface.OnClickListener {
		private final FragmentCoinExchange fragment;

		ExchangeRetryListener(FragmentCoinExchange fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			fragment.refreshBalance();
		}
	}

	/** The exchanges on offer; a row asks to confirm its exchange. */
	static class ExchangeRecordAdapter extends ArrayAdapter<PncExchargeConfig> {
		private final FragmentCoinExchange fragment;

		ExchangeRecordAdapter(FragmentCoinExchange fragment, Context context, int listId,
				List<PncExchargeConfig> list) {
			// simple_list_item_1 makes super.getView return a TextView, which getView relies on
			// when it casts.
			super(context, android.R.layout.simple_list_item_1, list);
			this.fragment = fragment;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView, parent);
			final PncExchargeConfig config = getItem(position);
			view.setText(config.getSubject());
			// A new listener is set on every bind, so a recycled row always confirms the offer now
			// at its position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.showExchangeConfirm(config);
				}
			});
			return view;
		}
	}
}
