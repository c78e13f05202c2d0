/*
 * Subclass of FragmentCoinExchange that inflates the screen's layout, binds its views and buttons,
 * and moves the work between threads. loadExchangeRecords and doExchange run their base versions
 * on BackgroundExecutor. showRecords and onExchangeResult post their base versions to mainHandler,
 * so server calls run off the main thread and UI updates return to it. Each task calls
 * FragmentCoinExchange_.super so that it reaches the base method rather than this class's
 * override, which would only schedule the task again.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.garrezo.callrecorder.ui.R;

import java.util.List;

@SuppressWarnings("all")
public final class FragmentCoinExchange_
    extends FragmentCoinExchange
{

    private View contentView;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler mainHandler = new Handler();

    @Override
    public void loadExchangeRecords() {
        // Requests run through BackgroundExecutor; their results come back through the overrides
        // below.
        BackgroundExecutor.execute(new ExchangeRecordsLoadTask(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // No class above this one supplies a view, so the layout is inflated here without
        // attaching it to container.
        if (contentView == null) {
            contentView = inflater.inflate(2130903138, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up only once contentView is set, and initViews ends with
        // refreshBalance, which starts the first load.
        initViews();
    }

    @Override
    public void onExchangeResult(Exception e, String exchageId) {
        mainHandler.post(new ExchangeResultUpdateTask(this, e, exchageId));
    }

    @Override
    public void showRecords(boolean success, List list) {
        mainHandler.post(new ExchangeRecordsUpdateTask(this, success, list));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        // The base class's refreshBalance and showRecords use these fields, so they are bound
        // before refreshBalance runs below.
        payButton = (Button) findViewInContent(R.id.btn_pay);
        balanceView = (TextView) findViewInContent(R.id.balance);
        recordList = (ListView) findViewInContent(R.id.coin_record_list);
        historyButton = (Button) findViewInContent(R.id.btn_record);
        {
            // Each listener is attached only if its view exists in the layout.
            View view = findViewInContent(R.id.btn_pay);
            if (view!= null) {
                view.setOnClickListener(new ExchangePayClickListener(this));
            }
        }
        {
            View view = findViewInContent(R.id.btn_record);
            if (view!= null) {
                // The record button starts a recharge through AppDelegate.
                view.setOnClickListener(new ExchangeHistoryClickListener(this));
            }
        }
        {
            View view = findViewInContent(R.id.coin_help_button);
            if (view!= null) {
                view.setOnClickListener(new ExchangeHelpClickListener(this));
            }
        }
        // Runs last, after balanceView and recordList are bound.
        refreshBalance();
    }

    @Override
    public void doExchange(String exchangeId) {
        BackgroundExecutor.execute(new ExchangeRequestTask(this, exchangeId));
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    public View findViewInContent(int id) {
        // Returns null until onCreateView has stored the content view.
        return (contentView == null)?null:contentView.findViewById(id);
    }

    public static class FragmentBuilder_ {

        private Bundle arguments;

        private FragmentBuilder_() {
            arguments = new Bundle();
        }

    }


    class ExchangeRecordsLoadTask implements Runnable {

        ExchangeRecordsLoadTask(FragmentCoinExchange_ fragment) {
        }

        @Override
        public void run() {
            // Runs on a BackgroundExecutor thread. The base method then calls showRecords, which
            // this class posts back to the main thread.
            FragmentCoinExchange_.super.loadExchangeRecords();
        }
    }

    class ExchangeResultUpdateTask implements Runnable {
        private final Exception e;
        private final String exchangeId;

        ExchangeResultUpdateTask(FragmentCoinExchange_ fragment, Exception e, String exchangeId) {
            this.e = e;
            this.exchangeId = exchangeId;
        }

        @Override
        public void run() {
            // Runs on the main thread through mainHandler.
            FragmentCoinExchange_.super.onExchangeResult(e, exchangeId);
        }
    }

    class ExchangeRecordsUpdateTask implements Runnable {
        private final boolean success;
        private final List list;

        ExchangeRecordsUpdateTask(FragmentCoinExchange_ fragment, boolean success, List list) {
            this.success = success;
            this.list = list;
        }

        @Override
        public void run() {
            FragmentCoinExchange_.super.showRecords(success, list);
        }
    }

    class ExchangeRequestTask implements Runnable {
        private final String exchangeId;

        ExchangeRequestTask(FragmentCoinExchange_ fragment, String exchangeId) {
            this.exchangeId = exchangeId;
        }

        @Override
        public void run() {
            // The server call runs here, off the main thread, and its result comes back through
            // onExchangeResult.
            FragmentCoinExchange_.super.doExchange(exchangeId);
        }
    }

    class ExchangePayClickListener implements View.OnClickListener {

        ExchangePayClickListener(FragmentCoinExchange_ fragment) {
        }

        @Override
        public void onClick(View view) {
            // The pay button opens the VIP screen.
            startBecomeVip();
        }
    }

    class ExchangeHistoryClickListener implements View.OnClickListener {

        ExchangeHistoryClickListener(FragmentCoinExchange_ fragment) {
        }

        @Override
        public void onClick(View view) {
            startRecharge();
        }
    }

    class ExchangeHelpClickListener implements View.OnClickListener {

        ExchangeHelpClickListener(FragmentCoinExchange_ fragment) {
        }

        @Override
        public void onClick(View view) {
            showTip();
        }
    }
}
