/*
 * Holds one explicit Intent aimed at ActivityAutomaticDetection_, made in the constructor; build
 * returns that same Intent on every call.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityAutomaticDetection_$IntentBuilder_
{
  private Context context;
  private final Intent intent;

  public ActivityAutomaticDetection_$IntentBuilder_(Context context)
  {
    this.context = context;
    this.intent = new Intent(context, ActivityAutomaticDetection_.class);
  }

  public Intent build()
  {
    return this.intent;
  }
}
