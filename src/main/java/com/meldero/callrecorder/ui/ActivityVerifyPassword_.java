/*
 * Extends ActivityVerifyPassword: onCreate sets a fixed layout once the base activity is created,
 * and every setContentView overload calls bindViews after the content is in place. injectExtras
 * reads nothing from the bundle.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class ActivityVerifyPassword_ extends ActivityVerifyPassword
{

    @Override
    public void onCreate(Bundle bundle)
    {
        injectExtras(bundle);
        super.onCreate(bundle);
        // This goes through the int overload below, so bindViews also runs for this first layout.
        setContentView(2130903077);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        bindViews();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        bindViews();
    }

    private void injectExtras(Bundle bundle)
    {
    }

    private void bindViews()
    {
        // onDialogViewsInjected runs here, so it always runs after a layout has been set.
        onDialogViewsInjected();
    }
}
