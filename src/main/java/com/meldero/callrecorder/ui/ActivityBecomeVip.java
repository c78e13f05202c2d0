/*
 * Shows the membership purchase screen and runs its payment flow. setupViews fills the fee-type
 * list from a JSON cache on external storage, then, when online, fetches fresh fee types, which
 * onFeeTypesLoaded shows and writes back to that cache. The pay button leads through
 * openLoginOrChooser to login or to a payment chooser. onAlipayChooserResult then either posts an
 * order to the server and passes it to the Alipay SDK, whose answer reaches HandlerCallback
 * through the shared handler, or opens a separate submit screen. Success ends in onPaymentDone.
 * The subclass ActivityBecomeVip_ binds the view fields and moves several of these methods onto
 * background or main threads.
 */
package com.meldero.callrecorder.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alipay.android.app.sdk.AliPay;
import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGEnvConfig;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.alipay.AlipayClient;
import com.meldero.callrecorder.exception.CGNoNetworkException;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.module.impl.Feetype;
import com.meldero.callrecorder.module.impl.PncVipInfo;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.tools.CGVipInfoChecker;
import com.meldero.callrecorder.tools.CGVipInfoChecker$OnCheckVipInfoCallback;
import com.meldero.callrecorder.ui.adapter.FeeTypeAdapter;
import com.meldero.callrecorder.ui.adapter.MemberCenterAdapter;
import com.garrezo.common.android.util.ManifestMetaReader;
import com.garrezo.lib.exception.ServerException;
import com.garrezo.lib.service.account.AccountInfo;

import http.client.request.HttpParam;
import http.client.request.HttpPostRequest;
import http.client.request.HttpResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBecomeVip extends com.meldero.callrecorder.ui.ActivityBase
        implements FeeTypeAdapter.OnFeeTypeSelectedListener
{
    /**
     * Both URLs are built once, when the class loads, from the server URL AppDelegate reports at
     * that moment. fastPayDir receives the order request in startAlipayPay, and notifyUrl is
     * written into the order info.
     */
    private static final String fastPayDir = AppDelegate.getInstance()
            .getServerUrl() + "/fastPay";
    private static final String notifyUrl = AppDelegate.getInstance()
            .getServerUrl() + "/fastPay/notify-url";
    /**
     * The view fields are not set here; ActivityBecomeVip_ assigns them in injectViews after each
     * setContentView.
     */
    Button payButton;
    ListView memberListView;
    ListView vipFeatureListView;
    ListView feeTypeListView;
    ToggleButton integralToggle;
    TextView priceText;
    /**
     * Filled from the extra_need_vip_guide Intent extra by the subclass and false when that extra
     * is absent; onPaymentDone passes it to checkVipInfo.
     */
    boolean needVipGuide;
    /**
     * A null account from these preferences counts as not signed in: openLoginOrChooser then opens
     * login, and calcIntegral counts zero points.
     */
    CGSharedPreferenceImpl prefs = AppDelegate.getInstance().getPreferences();
    private MemberCenterAdapter memberAdapter;
    /**
     * Built while the activity is constructed, so it is tied to the main thread and
     * HandlerCallback runs there; startAlipayPay also hands it to the AliPay object.
     */
    private Handler handler = new Handler(new HandlerCallback(this));

    /**
     * Static pass-through to calcIntegral, used by ToggleCheckListener.
     */
    static int callCalcIntegral(ActivityBecomeVip activity, double price)
    {
        return activity.calcIntegral(price);
    }

    /**
     * With points, the formatted resource gets paidIntegral rounded down to whole hundreds and
     * paidIntegral divided by 100, so 650 gives 600 and 6, and the text is rendered as HTML.
     * Without points, a fixed resource string is shown as plain text.
     */
    private void showPrice(int paidIntegral, boolean wantIntegral)
    {
        String priceContent;
        if ( wantIntegral ) {
            priceContent = this.getString(R.string.message_feetype_price_with_integral, (paidIntegral
                    / 100 * 100), (paidIntegral / 100));
        } else {
            priceContent = this.getString(R.string.message_feetype_price);
        }
        this.priceText.setText(wantIntegral ? Html.fromHtml(priceContent)
                : priceContent);
    }

    /**
     * Manually calculate the height of ListView
     * <p/>
     * This method accepts a ListView object as parameter, and loops through
     * its items adding their measured heights and the divider heights.
     * <p/>
     * Total height is then put into ListView's layout params.
     *
     * @param listView the ListView will be re-calculated.
     */
    private void setListViewHeight(ListView listView)
    {
        ListAdapter localListAdapter = listView.getAdapter();
        if ( localListAdapter == null ) {
            return;
        }

        int i = 0;
        int j = localListAdapter.getCount();
        for (int k = 0; k < j; k++) {
            // No convertView is passed, so a fresh row is built for each position. A 0,0 measure
            // spec is UNSPECIFIED, so each row reports its natural height.
            View localView = localListAdapter.getView(k, null, listView);
            localView.measure(0, 0);
            i += localView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams localLayoutParams = listView.getLayoutParams();
        // n rows have n-1 dividers between them: 3 rows of 60 px with a 2 px divider give 184.
        localLayoutParams.height = (listView.getDividerHeight()
                * (-1 + localListAdapter.getCount()) + i);
        listView.setLayoutParams(localLayoutParams);
    }

    static void callShowPrice(ActivityBecomeVip activity, int paidIntegral, boolean wantIntegral)
    {
        activity.showPrice(paidIntegral, wantIntegral);
    }

    static void callCheckVipInfo(ActivityBecomeVip activity, boolean vipGuide)
    {
        activity.checkVipInfo(vipGuide);
    }

    /**
     * Replaces the named file in the .IListen/.Backup folder of external storage with the given
     * text. A missing card or an IOException is only printed, so the caller gets no sign of
     * failure.
     */
    private static void saveBackupFile(String feetypesJson, String profileName)
    {
        try {
            CGUtil.isSdCardMounted();
            String filepath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "//.IListen/.Backup/"
                    + profileName;
            File localFile = new File(filepath);
            if ( localFile.exists() ) {
                localFile.delete();
            }
            localFile.createNewFile();
            FileWriter filewriter = new FileWriter(localFile);
            filewriter.write(feetypesJson);
            filewriter.close();
        } catch (SDCardNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the points to spend on a price, in whole hundreds. The cap is 60% of the price in
     * cents, the account's points also limit it, and the result is 0 while the toggle is off. For
     * price 10.0 the cap is 600: with 1234 points the result is 600, and with 250 points it is
     * 200.
     */
    private int calcIntegral(double price)
    {
        int halfPrice = (int) (price * 100 * 0.6f);
        AccountInfo account = prefs.getAccountInfo();
        int restIntegral = account == null ? 0
                : account.getInfo().getPoints();
        int price100 = restIntegral > halfPrice ? halfPrice / 100 * 100
                : restIntegral / 100 * 100;
        int rest = integralToggle.isChecked() ? price100 : 0;
        return rest;
    }

    /**
     * Wraps each Feetype in an adapter item, with the subject given as both text arguments, and
     * replaces the list's adapter. A null list yields an empty list. Selections come back through
     * onFeeTypeSelected.
     */
    private void showFeeTypes(List<Feetype> feetypes)
    {
        List<FeeTypeAdapter.ItemFeetype> feeTypes = new ArrayList<FeeTypeAdapter.ItemFeetype>(
                feetypes == null ? 0 : feetypes.size());
        if ( feetypes != null ) {
            for (Feetype feetype : feetypes) {
                feeTypes.add(new FeeTypeAdapter.ItemFeetype(feetype, feetype.getSubject(), feetype.getSubject()));
            }
        }
        FeeTypeAdapter feetypeAdapter = new FeeTypeAdapter(this, feeTypes);
        feetypeAdapter.setOnFeeTypeSelectedListener(this);
        this.feeTypeListView.setAdapter(feetypeAdapter);
    }

    /**
     * The checker's answer arrives in VipInfoCallback, which also carries vipGuide.
     */
    private void checkVipInfo(boolean vipGuide)
    {

        Log.i("ActivityBecomeVip", "check vip info");
        CGVipInfoChecker.create(this.getActivity(),
                new VipInfoCallback(this, vipGuide)).check();
    }

    // read a file from the backup folder on the sd card
    private static String readBackupFile(String profileName)
    {
        try {
            CGUtil.isSdCardMounted();
            String filepath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "//.IListen/.Backup/"
                    + profileName;
            File localFile = new File(filepath);
            if ( localFile.exists() ) {
                FileInputStream localFileInputStream = new FileInputStream(
                        localFile);
                BufferedReader localBufferedReader = new BufferedReader(
                        new InputStreamReader(localFileInputStream));
                StringBuffer localStringBuffer = new StringBuffer();
                String str;
                // Lines are joined without their line breaks, which leaves JSON content intact.
                while ((str = localBufferedReader.readLine()) != null) {
                    localStringBuffer.append(str);
                }
                localBufferedReader.close();
                localFileInputStream.close();
                return localStringBuffer.toString();
            }
        } catch (SDCardNotFoundException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the file is absent or reading failed; loadLocalFeetypes then yields null.
        return null;
    }

    /**
     * Both the wap and the Alipay failure paths end here. The retry button gets no listener; the
     * contact button dials through DialogOkListener.
     */
    final void showErrorDialog(final String int_url)
    {
        CGCustomDialog$Builder builder = new CGCustomDialog$Builder(this);
        builder.setMessage(getString(R.string.message_cantGetIntUrlCon))
                .setPositiveButton(R.string.button_retryReTryBtn, null)
                .setNegativeButton(R.string.button_contactUsReTry,
                        new DialogOkListener(this)).create().show();
    }

    private void loadFeeTypes()
    {
        this.showFeeTypes(loadLocalFeetypes());
    }

    private void setupViews()
    {
        AccountInfo userTemp = prefs.getAccountInfo();
        if ( userTemp != null )
            payButton.setText(userTemp.isVip() ? R.string.button_upRenew
                    : R.string.button_becomeMembers);
        // The cache is shown before the network check, so the list is filled even offline. Without
        // a network, a confirm dialog replaces the fresh load and no progress is shown.
        loadFeeTypes();
        try {
            CGUtil.checkNetwork(this);
            this.showProgressRes(R.string.message_accessing_data);
            loadVipInfo();
        } catch (CGNoNetworkException e) {
            e.printStackTrace();
            this.showConfirmDialog();
        }
        // The titles and summaries are indexed by the icons' count, so both arrays must hold at
        // least as many entries as the icons array.
        TypedArray icons = this.getResources().obtainTypedArray(
                R.array.array_drawables_member_center);
        String[] titles = this.getResources().getStringArray(
                R.array.array_titles_member_center);
        String[] summaries = this.getResources().getStringArray(
                R.array.array_summaries_member_center);
        List<MemberCenterAdapter.ItemMemberCenter> itemMemberList = new ArrayList<MemberCenterAdapter.ItemMemberCenter>();
        for (int i = 0; i < icons.length(); i++) {
            MemberCenterAdapter.ItemMemberCenter item = new MemberCenterAdapter.ItemMemberCenter();
            item.setIcon(icons.getDrawable(i));
            item.setTitle(titles[i]);
            item.setSummary(summaries[i]);
            itemMemberList.add(item);
        }
        this.memberAdapter = new MemberCenterAdapter(this, itemMemberList);
        this.memberListView.setAdapter(this.memberAdapter);

        List<VipFeatureItem> featureItems = new ArrayList<VipFeatureItem>();
        String[] featureTitles = this.getResources().getStringArray(
                R.array.array_title_vip_features);
        String[] featureSummaries = this.getResources().getStringArray(
                R.array.array_summary_vip_features);
        // The feature count comes from the titles, so the summaries array must be at least as
        // long.
        for (int i = 0; i < featureTitles.length; i++) {
            VipFeatureItem item = new VipFeatureItem(this);
            item.setTitle(featureTitles[i]);
            item.setSummary(featureSummaries[i]);
            featureItems.add(item);
        }
        VipFeatureAdapter featureAdapter = new VipFeatureAdapter(this, this,
                0, featureItems);
        this.vipFeatureListView.setAdapter(featureAdapter);
        // Only the member list gets a computed height; its adapter has to be set first so its rows
        // can be measured.
        setListViewHeight(this.memberListView);
        icons.recycle();
    }

    private boolean isVip()
    {
        AccountInfo account = this.prefs.getAccountInfo();
        return account != null && account.isVip();
    }

    /**
     * Rechecks VIP status after either payment path reports success. It then starts the Intent in
     * extra_next if the caller supplied one, or else notifies AppDelegate when
     * extra_pay_without_result is present; with neither extra, only the check runs.
     */
    final void onPaymentDone()
    {
        checkVipInfo(needVipGuide);

        if ( getIntent().hasExtra("extra_next") ) {
            NotificationManager localNotificationManager = (NotificationManager) getSystemService("notification");
            // 取消notification
            localNotificationManager.cancel(22);

            startActivity((Intent) getIntent().getParcelableExtra(
                    "extra_next"));
        } else if ( getIntent().hasExtra("extra_pay_without_result") )
            AppDelegate.getInstance().onPayWithoutResult();
    }

    /**
     * FeeTypeAdapter calls this with the chosen price. Whether points are shown follows the
     * toggle's current state.
     */
    @Override
    public void onFeeTypeSelected(double priceFloat)
    {
        showPrice(calcIntegral(priceFloat), integralToggle.isChecked());
    }

    /**
     * Gets the submit-payment screen's result code, request 4 in the subclass. Anything but
     * RESULT_OK, including a cancel from back, shows the error dialog.
     */
    protected void onWapPayResult(int paidIntegral)
    {
        if ( paidIntegral == RESULT_OK ) {
            onPaymentDone();
        } else {
            showErrorDialog("wap");
        }
    }

    /**
     * Acts only on RESULT_OK. The pay type comes from extra_pay_type and is 0 when that extra is
     * absent, which matches no case. Type 1 builds an order and pays through the Alipay SDK. Type
     * 2 opens the submit-payment screen with the fee type, subject and points. With no fee type
     * selected, getSelectedItem throws and a toast is shown instead.
     */
    protected void onAlipayChooserResult(int resultCode, Intent data)
    {
        if ( resultCode == RESULT_OK ) {
            try {
                int payType = data.getIntExtra(
                        "extra_pay_type", 0);

                FeeTypeAdapter feetypeAdapter = (FeeTypeAdapter) this.feeTypeListView.getAdapter();
                FeeTypeAdapter.ItemFeetype selectedFeetype = feetypeAdapter.getSelectedItem();

                switch (payType) {
                    case 1: {
                        showProgressRes(R.string.message_contactingServer);
                        AlipayClient.Product product = new AlipayClient.Product();
                        // Debug builds ask 0.01 here, but startAlipayPay later replaces the price
                        // with the one the server returns.
                        product.setPrice(CGUtil.isDebugBuild(this) ? 0.01
                                : selectedFeetype.getFeetype().getPrice());
                        product.setSubject(
                                selectedFeetype.getFeetype().getSubject());
                        product.setBody(
                                selectedFeetype.getFeetype().getDescrible());
                        startAlipayPay(product, selectedFeetype.getFeetype());
                        break;
                    }
                    case 2: {

                        String feetype = selectedFeetype.getFeetype().getFeetype();

                        Intent intent = ActivitySubmitPayment_.intentBuilder(this).build();

                        intent.putExtra("extra_feetype", feetype);
                        intent.putExtra(
                                "extra_subject",
                                feetypeAdapter.getSelectedItem().getFeetype().getSubject());
                        intent.putExtra("extra_integral",
                                calcIntegral(selectedFeetype.getFeetype().getPrice()));
                        // Request code 4 brings the result back to onWapPayResult through the
                        // subclass's onActivityResult.
                        startActivityForResult(intent, 4);
                        break;
                    }
                }
            } catch (FeeTypeAdapter.FeeTypeNotSelectedException e) {
                this.showToastRes(R.string.message_feetypeUnknown);
                e.printStackTrace();
            }
        }
    }

    void selectFeeType(FeeTypeAdapter.ItemFeetype feeType)
    {
        ((FeeTypeAdapter) this.feeTypeListView.getAdapter())
                .setSelectedItem(feeType);
    }

    protected void onPayError(Exception e)
    {
        showToastRes(R.string.message_alipayError);
    }

    /**
     * Hides the progress shown by setupViews. A null or empty list leaves the cached list on
     * screen. Otherwise the list is saved in the shape loadLocalFeetypes reads, then shown.
     */
    void onFeeTypesLoaded(List<Feetype> feetypes)
    {
        hideProgress();
        if ( feetypes != null && !feetypes.isEmpty() ) {
            JSONArray array = new JSONArray();
            for (Feetype item : feetypes) {
                array.put(item.getJson());
            }
            try {
                JSONObject json = new JSONObject();
                json.put("result", 0);
                json.put("feetypes", array);

                saveBackupFile(json.toString(), "feetypes.json");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            showFeeTypes(feetypes);
        }

    }

    /**
     * After a successful login, which was request 8, the pay flow restarts; it reaches the chooser
     * once an account is stored.
     */
    protected void onLoginResult(int refresh)
    {
        if ( refresh == RESULT_OK ) {
            openLoginOrChooser();
        }
    }

    /**
     * Spins the button through one full turn about its centre over 2000 ms and rebuilds the whole
     * screen through setupViews.
     */
    @Override
    void setupRightButton(Button btn)
    {
        super.setupRightButton(btn);
        RotateAnimation ra = new RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(2000);
        btn.startAnimation(ra);
        setupViews();
    }

    /**
     * The title depends on VIP status. The toggle's container is revealed and its listener
     * attached only after setupViews has built the lists.
     */
    @Override
    void onCustomizeButtons()
    {
        super.onCustomizeButtons();
        if ( isVip() )
            setTitleRes(R.string.vipUpgrade);
        else
            setTitleRes(R.string.title_becomeMemberNow);

        getActionButton().setBackgroundResource(R.drawable.more_menu_button);

        setupViews();
        ((ViewGroup) this.integralToggle.getParent())
                .setVisibility(View.VISIBLE);
        integralToggle
                .setOnCheckedChangeListener(new ToggleCheckListener(this));
    }

    /**
     * Returns null when the cache is missing or its JSON is malformed.
     */
    public List<Feetype> loadLocalFeetypes()
    {
        String string = readBackupFile("feetypes.json");
        List<Feetype> feetypes = null;
        try {
            // the cache holds the server's answer, {result, feetypes:[...]}; none before the first load
            if ( string != null )
                feetypes = CGPinocchioAMImpl.parseFeetypes(
                        new JSONObject(string).getJSONArray("feetypes").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feetypes;
    }

    /**
     * Passes the SDK's result string to handler as message 1, the only code HandlerCallback
     * handles.
     */
    protected void onPayUrlReady(String url)
    {
        Message message = new Message();
        message.what = 1;
        message.obj = url;
        handler.sendMessage(message);
    }

    /**
     * Gets the fee types from the account manager and passes them on. The subclass runs this on a
     * background thread and posts onFeeTypesLoaded back to the main thread.
     */
    void loadVipInfo()
    {
        List<Feetype> feetypes = AppDelegate.getInstance().getAccountManager().getFeetypes();
        onFeeTypesLoaded(feetypes);
    }

    /**
     * Needs a network; without one, the exception's message is toasted. With no stored account it
     * opens login as request 8, otherwise the payment chooser as request 100, and both results
     * return through the subclass's onActivityResult.
     */
    public void openLoginOrChooser()
    {
        try {
            CGUtil.checkNetwork(this);
            if ( prefs.getAccountInfo() == null ) {
                startActivityForResult(ActivityLogin_.newIntentBuilder(this)
                                .getIntent(),
                        8);
            } else {
                Intent intent = ActivityAlipayChooser_.createIntentBuilder(this).getIntent();
                startActivityForResult(intent, 100);
            }
        } catch (CGNoNetworkException e1) {
            showToast(e1.getMessage());
        }
    }

    /**
     * Asks the server for an order, then pays it. The POST carries the user id, fee type, channel,
     * version name and points to spend. The reply must contain out_trade_no and may contain price,
     * which is 0 when absent and replaces the product's price. The order info, including
     * notifyUrl, goes to aliPay.pay, and the result string goes to onPayUrlReady. A missing reply,
     * bad JSON or any other exception goes to onPayError. A stored account is expected, as
     * reaching the chooser requires one.
     */
    protected void startAlipayPay(AlipayClient.Product product, Feetype feetype)
    {
        AliPay aliPay = new AliPay(this, handler);
        String uid = prefs.getAccountInfo().getUid();
        String feedType = feetype.getFeetype();
        HttpPostRequest postRequest = new HttpPostRequest(
                fastPayDir);
        postRequest.addParam(new HttpParam("uid", uid));
        postRequest.addParam(new HttpParam("feedType", feedType));
        postRequest.addParam(new HttpParam("origin", ManifestMetaReader
                .getChannel(this)));
        postRequest.addParam(new HttpParam("appver", CGUtil
                .getVersionName(this)));
        postRequest.addParam(new HttpParam("integral", String
                .valueOf(calcIntegral(feetype.getPrice()))));
        HttpResult fr = postRequest.execute();

        hideProgress();
        try {
            if ( (fr == null) || (fr.getContent() == null) ) {
                throw new ServerException(-1, "failed connecting to server");
            }

            String response = fr.getContent();
            Log.i("ActivityBecomeVip", response);
            JSONObject json = new JSONObject(response);
            int price = json.optInt("price");
            String outTradeNo = json.getString("out_trade_no");
            // pay
            product.setPrice(price);
            String orderInfo = AlipayClient.buildOrderInfo(product,
                    outTradeNo, notifyUrl);
            String url = aliPay.pay(orderInfo);
            onPayUrlReady(url);

        } catch (Exception e) {
            onPayError(e);
        }
    }

    /** Reads the payment SDK's answer: resultStatus 9000 is paid, anything else is not. */
    static class HandlerCallback implements Handler.Callback
    {
        private final ActivityBecomeVip activity;

        HandlerCallback(ActivityBecomeVip activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message msg)
        {
            if ( msg.what != 1 ) {
                // Returning false leaves other message codes to the handler's own handleMessage.
                return false;
            }
            String result = (String) msg.obj;
            if ( result != null && result.contains("resultStatus={9000}") ) {
                activity.onPaymentDone();
            } else {
                activity.showErrorDialog("alipay");
            }
            return true;
        }
    }

    /** After a payment: a paying member is told to the other screens and the screen closes. */
    static class VipInfoCallback implements CGVipInfoChecker$OnCheckVipInfoCallback
    {
        private final ActivityBecomeVip activity;
        private final boolean vipGuide;

        VipInfoCallback(ActivityBecomeVip activity, boolean vipGuide)
        {
            this.activity = activity;
            this.vipGuide = vipGuide;
        }

        @Override
        public void onVipInfoChecked(PncVipInfo info)
        {
            // A null info or a status of 0 leaves the screen open.
            if ( info != null && info.getStatus() != 0 ) {
                AppDelegate.getInstance().sendPaySuccess();
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }

    /** "Contact us" of the failed-payment dialog: dials the service line. */
    static class DialogOkListener implements DialogInterface.OnClickListener
    {
        private final ActivityBecomeVip activity;

        DialogOkListener(ActivityBecomeVip activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            CGUtil.dialNumber(activity, CGEnvConfig.getServicePhone());
        }
    }

    /** The points toggle: the price is shown again with or without points. */
    static class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener
    {
        private final ActivityBecomeVip activity;

        ToggleCheckListener(ActivityBecomeVip activity)
        {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked)
        {
            try {
                // The toggle carries no price, so the selected item's price is read again. With
                // nothing selected, the plain price is shown.
                double price = ((FeeTypeAdapter) activity.feeTypeListView.getAdapter())
                        .getSelectedItem().getFeetype().getPrice();
                callShowPrice(activity, callCalcIntegral(activity, price), checked);
            } catch (FeeTypeAdapter.FeeTypeNotSelectedException e) {
                callShowPrice(activity, 0, false);
            }
        }
    }

    /**
     * Holds one feature's title and summary, which VipFeatureAdapter reads directly.
     */
    class VipFeatureItem
    {
        private String title;
        private String summary;

        VipFeatureItem(ActivityBecomeVip activity)
        {
        }

        void setTitle(String title)
        {
            this.title = title;
        }

        void setSummary(String summary)
        {
            this.summary = summary;
        }
    }

    /** The VIP features, a title and a summary each. */
    static class VipFeatureAdapter extends ArrayAdapter<VipFeatureItem>
    {
        VipFeatureAdapter(ActivityBecomeVip activity, Context context, int resource,
                List<VipFeatureItem> items)
        {
            super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // super.getView inflates or recycles the two-line row and writes the item's toString
            // into text1; both lines are overwritten next.
            View view = super.getView(position, convertView, parent);
            VipFeatureItem item = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
            ((TextView) view.findViewById(android.R.id.text2)).setText(item.summary);
            return view;
        }
    }
}
