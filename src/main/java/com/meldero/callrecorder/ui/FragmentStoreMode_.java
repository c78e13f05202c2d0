/*
 * Concrete FragmentStoreMode that inflates its layout when the superclass supplies no view and
 * binds the three radio buttons before calling initViews. Activity results are routed by request
 * code, 0 to onVipResult and 1 to onLoginResult, matching the codes used when those screens are
 * started. findViewById searches only the stored root view.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.meldero.callrecorder.R;

public final class FragmentStoreMode_
    extends FragmentStoreMode
{

    private android.view.View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(
        android.view.LayoutInflater inflater,
        android.view.ViewGroup container,
        android.os.Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(2130903099, container, false);
        }
        return rootView_;
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    /**
     * All three radios must be bound before initViews calls selectMode on them.
     */
    private void bindViews() {
        vipModeRadio = ((RadioButton) findViewById(R.id.radioBtnVIP));
        thirdModeRadio = ((RadioButton) findViewById(R.id.radioBtnThird));
        localModeRadio = ((RadioButton) findViewById(R.id.radioBtnLocal));
        initViews();
    }

    private void injectArguments(Bundle savedInstanceState) {
    }

    public View findViewById(int id) {
        return ((rootView_ == null)?null:rootView_.findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        switch (requestCode) {
            case 0:
                onVipResult(resultCode);
                break;
            case 1:
                onLoginResult(resultCode);
                break;
        }
    }
}
