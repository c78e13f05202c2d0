/*
 * Subclass of FragmentBase whose view binding and state restore are empty. It keeps the default
 * fragment lifecycle and records the root view.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class FragmentBase_ extends FragmentBase {

    private View rootView;

    private void bindViews() {}

    private void restoreState(Bundle savedInstanceState) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so rootView stays null unless a superclass
        // supplies a view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews runs only after the view exists.
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // State is restored before the parent's onCreate runs.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public static class FragmentBuilder_ {

        private Bundle arguments;

        private FragmentBuilder_() {
            arguments = new Bundle();
        }

    }

}
