/*
 * Lets the user pick one of four default record actions and one of two player modes, both stored
 * in CGSharedPreferenceImpl. onCustomizeButtons loads prefs, checks the radios that match the
 * stored values and wires the row and option listeners. Choosing action 0 first goes through the
 * login and VIP screens. The results come back through onVipResult and onPayResult, which the
 * subclass calls for request codes 1 and 65533; these store action 0 on success and otherwise
 * restore the stored choice. Actions 1 to 3 are stored at once.
 */
package com.meldero.callrecorder.ui;

import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;
import com.garrezo.lib.service.account.AccountInfo;

public class ActivityRecordModeSelect extends ActivityBase implements View.OnClickListener
{
    /**
     * Used as the message text of the success log in onPayResult.
     */
    public final String tag = ActivityRecordModeSelect.class.getSimpleName();
    
    RelativeLayout rowMode0, rowMode1, rowMode2, rowMode3;
    RadioButton radioMode0, radioMode1, radioMode2, radioMode3, radioOption1, radioOption2;
    CGSharedPreferenceImpl prefs;
    RadioGroup modeGroup;
    TextView hintView;
    
    /**
     * Checks the radio that matches the stored action 0 to 3; any other stored value leaves all
     * four radios as they are.
     */
    private void resetRecordingMonitor()
    {
        switch (prefs.getDefaultRecordAction())
        {
            case 0:
                radioMode0.setChecked(true);
                break;
            case 1:
                radioMode1.setChecked(true);
                break;
            case 2:
                radioMode2.setChecked(true);
                break;
            case 3:
                radioMode3.setChecked(true);
                break;
        }
    }
    
    @Override
    void onCustomizeButtons()
    {
        super.onCustomizeButtons();
        setTitleRes(2131165285);
        // The hint is two string resources joined with no separator.
        hintView.setText(getString(2131165297) + getString(2131165226));
        
        // prefs must be set before resetRecordingMonitor, which reads the stored action from it.
        prefs = AppDelegate.getInstance().getSharedPreference();
        resetRecordingMonitor();
        
        rowMode0.setOnClickListener(this);
        rowMode1.setOnClickListener(this);
        rowMode2.setOnClickListener(this);
        rowMode3.setOnClickListener(this);
        
        radioOption1.setOnClickListener(optionClickListener);
        radioOption2.setOnClickListener(optionClickListener);
        int mode = prefs.getPlayerMode();
        // Player mode 0 selects radioOpt1 and any other stored value selects radioOpt2, matching
        // what optionClickListener writes.
        modeGroup.check(mode == 0 ? R.id.radioOpt1 : R.id.radioOpt2);
        
    }
    
    @Override
    public void onClick(View p_v)
    {
        // All four radios are cleared first, so at most one ends up checked. For action 0 without
        // a VIP account, none is checked until a result comes back.
        radioMode0.setChecked(false);
        radioMode1.setChecked(false);
        radioMode2.setChecked(false);
        radioMode3.setChecked(false);
        
        switch (p_v.getId())
        {
            case R.id.rowMode0:
                AccountInfo user = prefs.getAccountInfo();
                // With no account, the login screen opens with request code 1, and the subclass
                // passes its result to onVipResult.
                if (user == null)
                    startActivityForResult(ActivityLogin_.newIntentBuilder(this).getIntent(), 1);
                else
                {
                    // A VIP account stores action 0 at once; any other account opens the VIP
                    // screen with request code 65533, and onPayResult handles that result.
                    if (user.isVip())
                    {
                        prefs.setDefaultRecordAction(0, true);
                        radioMode0.setChecked(true);
                    }
                    else   // 非vip
                        startActivityForResult(ActivityBecomeVip_.createIntentBuilder(this).build(), 65533);
                }
                break;
            case R.id.rowMode1:
                prefs.setDefaultRecordAction(1, true);
                radioMode1.setChecked(true);
                break;
            case R.id.rowMode2:
                prefs.setDefaultRecordAction(2, true);
                radioMode2.setChecked(true);
                break;
            case R.id.rowMode3:
                prefs.setDefaultRecordAction(3, true);
                radioMode3.setChecked(true);
                break;
        }
        
    }
    
    /**
     * Handles the login result. RESULT_OK with a VIP account stores action 0. RESULT_OK without
     * VIP shows a toast and opens the VIP screen again. Any other result resets the radios to the
     * stored action and then clears radioMode0.
     */
    void onVipResult(int resultCode)
    {
        if (resultCode == RESULT_OK)
        {
            if (prefs.getAccountInfo().isVip())
            {
                prefs.setDefaultRecordAction(0, true);
                radioMode0.setChecked(true);
            }
            else   // 返回之后，还是非vip，弹出付费界面
            {
                showToastRes(2131165331);
                startActivityForResult(ActivityBecomeVip_.createIntentBuilder(this).build(),
                        65533);
            }
        }
        else
        {
            resetRecordingMonitor();
            radioMode0.setChecked(false);
        }
    }
    
    /**
     * A payment result of RESULT_OK stores action 0; anything else restores the radios from the
     * stored action.
     */
    void onPayResult(int resultCode)
    {
        if (resultCode == RESULT_OK)  // 付费成功
        {
            Log.i("Pay success", tag);
            prefs.setDefaultRecordAction(0, true);
            radioMode0.setChecked(true);
        }
        else   // 付费失败
        {
            resetRecordingMonitor();
        }
    }
    
    /**
     * Reads prefs when a click arrives, so onCustomizeButtons must have run first; IDs other than
     * the two options are ignored.
     */
    final View.OnClickListener optionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View p_v)
        {
            switch (p_v.getId())
            {
                case R.id.radioOpt1:
                    prefs.setPlayerMode(0);
                    return;
                case R.id.radioOpt2:
                    prefs.setPlayerMode(1);
                    return;
            }
            
        }
    };
}
