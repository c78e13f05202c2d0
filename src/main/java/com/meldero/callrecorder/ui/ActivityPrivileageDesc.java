/*
 * Builds the VIP privilege screen. onCustomizeButtons sets the status text from the stored account
 * info and calls loadPrivileges, which pairs each description string with a resource id and fills
 * the grid through VipPrivileageAdapter. becomeVip opens login when there is no account, and
 * otherwise opens ActivityBecomeVip_ for a result. That result comes back through
 * ActivityPrivileageDesc_.onActivityResult as request 65533 and reaches onPayResult, where
 * RESULT_OK reloads the grid in its VIP form. Opening the screen also marks the privileges as read
 * and broadcasts that.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.ui.adapter.VipPrivileageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Display info about VIP privilege.
 */
public class ActivityPrivileageDesc extends ActivityBase {
    public final String tag = ActivityPrivileageDesc.class.getSimpleName();

    TextView statusText;

    Button actionButton;

    GridView privilegeGrid;

    /**
     * Reads a typed array resource into plain ids, and an entry that is not a resource reference
     * becomes 0. recycle releases the TypedArray, so it must come after the last getResourceId.
     * Example: a three-entry array gives an int[3].
     */
    private int[] loadResourceIds(int arrayId)
    {
        TypedArray typeArray = getResources().obtainTypedArray(arrayId);
        int len = typeArray.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++)
        {
            resIds[i] = typeArray.getResourceId(i, 0);
        }
        typeArray.recycle();

        return resIds;
    }

    /**
     * Only RESULT_OK reloads the grid, with isVip true; any other result code leaves the screen as
     * it was.
     */
    void onPayResult(int resultCode){
        if (resultCode == RESULT_OK){
            // pay successed
            Log.i("Pay success",tag);
            //reload current ui
            loadPrivileges(true);
        }
    }

    /**
     * The id array is the shared first block followed by the block chosen by isVip, so grid item i
     * pairs desc[i] with res[i]. Example: with 6 descriptions and blocks of 3 and 3, items 0 to 2
     * take res1 and items 3 to 5 take res2. If the two blocks together exceed desc.length,
     * arraycopy throws; if they fall short, the remaining items get id 0.
     */
    void loadPrivileges(boolean isVip)
    {
        String[] desc = getResources().getStringArray(2131558409);
        List<VipPrivileageAdapter.PrivileageItem> pivs = new ArrayList<VipPrivileageAdapter.PrivileageItem>(desc.length);

        int[] res = new int[desc.length];
        int[] res1 = loadResourceIds(2131558410);
        int[] res2;
        if (isVip){
            res2 = loadResourceIds(2131558411);
        }else{
            res2 = loadResourceIds(2131558412);
        }
        System.arraycopy(res1, 0, res, 0, res1.length);
        System.arraycopy(res2, 0, res, res1.length, res2.length);

        for (int i = 0; i < desc.length; i++) {
            VipPrivileageAdapter.PrivileageItem pvgi =
                    new VipPrivileageAdapter.PrivileageItem(desc[i], res[i]);
            pivs.add(pvgi);
        }

        VipPrivileageAdapter adapter =
                new VipPrivileageAdapter(this,
                        2130903111, 0, pivs, false);
        privilegeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        privilegeGrid.setAdapter(adapter);

        //check VIP info
        PncAccountInfo acctInfo = AppDelegate.getInstance().getAccount();
        // The button text changes only when an account exists and is VIP; otherwise it keeps the
        // text it already had.
        if (acctInfo != null){
            if (acctInfo.isVip()){
                actionButton.setText(2131165398);
            }
        }
    }
    @Override
    void onCustomizeButtons() {
        super.onCustomizeButtons();
        setTitleRes(2131165433);

        CGSharedPreferenceImpl pref = AppDelegate.getInstance().getPreferences();
        // VIP state here comes from the preferences' stored account info, while loadPrivileges
        // checks AppDelegate.getAccount for the button text.
        if (pref.getAccountInfo() != null && pref.getAccountInfo().isVip())
        {
            statusText.setText(getString(2131165363));
            loadPrivileges(true);
        }
        else
        {
            statusText.setText(getString(2131165362));
            loadPrivileges(false);
        }

        // The read flag is set and the broadcast sent on every run, VIP or not.
        pref.setPrivilegeRead(true);
        sendBroadcast(new Intent("com.meldero.action.HAD_VIEW_PRIVILEGAES"));
    }

    /**
     * With no account, login starts without a request code, so returning from it does not reload
     * this screen. With an account, request 65533 ties the purchase result to onPayResult.
     */
    void becomeVip() {
        PncAccountInfo acctInfo = AppDelegate.getInstance().getAccount();
        if (acctInfo == null) {
            startActivity(ActivityLogin_.newIntentBuilder(this).getIntent());
        } else {
            startActivityForResult(
                    ActivityBecomeVip_.createIntentBuilder(this).build(),
                    65533);
        }
    }
}
