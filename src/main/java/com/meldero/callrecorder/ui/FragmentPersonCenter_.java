/*
 * Supplies the person-center layout to FragmentPersonCenter, binds its view fields and click
 * handlers, and forwards activity results. During onCreate, the empty initState runs before
 * super.onCreate. onCreateView keeps whatever view the superclass returns and inflates
 * frame_person_center only when that is null. onViewCreated then binds every field and listener
 * and calls setupMenu. All lookups go through findViewOrNull, which returns null until
 * onCreateView has stored a content view.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.callrecorder.R;

public final class FragmentPersonCenter_
    extends FragmentPersonCenter
{

    /**
     * Set only in onCreateView, so findViewOrNull returns null for every id when it is called
     * before then.
     */
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view takes precedence, and the layout is inflated without attaching it,
        // because the fragment framework attaches the returned view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frame_person_center, container, false);
        }
        return contentView_;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 reaches onLoginResult. Any other code is handled only by
        // super.onActivityResult above.
        switch (requestCode) {
            case 0 :
                onLoginResult(resultCode);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point onCreateView has set contentView_, so the lookups in initViews can find
        // their views.
        initViews();
    }

    // Binds the views of the inflated layout and wires up their click handlers.
    private void initViews() {
        // Each cast assumes the layout declares that id with the matching widget type. A missing
        // id leaves the field null, while a different widget type throws ClassCastException.
        loginButton = ((Button) findViewOrNull(R.id.btnLoginOrUpdate));
        vipButton = ((Button) findViewOrNull(R.id.btnVip));
        loggedInLayout = ((RelativeLayout) findViewOrNull(R.id.layoutLoggedIn));
        nameView = ((TextView) findViewOrNull(R.id.tvName));
        pointsView = ((TextView) findViewOrNull(R.id.tv_points));
        menuGrid = ((GridView) findViewOrNull(R.id.gv_menu));
        vipBecomeButton = ((Button) findViewOrNull(R.id.btn_vip_become));
        notLoggedInLayout = ((LinearLayout) findViewOrNull(R.id.layoutNotLoggedIn));
        expiryView = ((TextView) findViewOrNull(R.id.tvExpiry));
        registerButton = ((Button) findViewOrNull(R.id.btnRegister));
        accountLayout = ((LinearLayout) findViewOrNull(R.id.layoutAccount));
        detailButton = ((Button) findViewOrNull(R.id.btn_vip_detail));
        vipBecomeLayout = ((RelativeLayout) findViewOrNull(R.id.layoutVipBecome));
        // Listeners are attached only to views that exist, so an id absent from the layout is
        // skipped without error.
        View view_ = findViewOrNull(R.id.btnRegister);
        if (view_!= null) {
            view_.setOnClickListener(new RegisterClickListener(this));
        }
        view_ = findViewOrNull(R.id.btnLoginOrUpdate);
        if (view_!= null) {
            view_.setOnClickListener(new LoginClickListener(this));
        }
        view_ = findViewOrNull(R.id.btnVip);
        if (view_!= null) {
            view_.setOnClickListener(new VipClickListener(this));
        }
        view_ = findViewOrNull(R.id.btn_vip_become);
        if (view_!= null) {
            view_.setOnClickListener(new VipBecomeClickListener(this));
        }
        view_ = findViewOrNull(R.id.btn_vip_detail);
        if (view_!= null) {
            view_.setOnClickListener(new VipDetailClickListener(this));
        }
        // Called after every field above is assigned, so setupMenu sees menuGrid and the other
        // views already bound.
        setupMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initState is empty but runs before super.onCreate, so any restored state would be in
        // place before the superclass starts.
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void initState(Bundle state) {
    }

    public View findViewOrNull(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_ .findViewById(id);
    }

    public static class FragmentBuilder_ {

        private Bundle args;

        private FragmentBuilder_() {
            args = new Bundle();
        }

    }

}
