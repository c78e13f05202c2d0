/*
 * Adds the wiring to the note screen. onCreate reads the launch extras into noteText and recordId
 * before super.onCreate. setContentView then binds the title and input views, hooks OK and Cancel
 * to submitNote and cancelNote, and calls showNote, so the incoming note is in the field when the
 * screen opens.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.callrecorder.R;

public final class ActivityPromptNote_
  extends ActivityPromptNote
{


  public static ActivityPromptNote_$IntentBuilder_ createIntent(Context context) {
    return new ActivityPromptNote_$IntentBuilder_(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Extras are injected first because bindViews, triggered by setContentView, calls showNote,
    // which needs noteText.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(2130903146);
  }

  private void restoreState(Bundle savedInstanceState) {
    injectExtras();
  }

  /**
   * showNote runs last, after inputField is assigned, because it writes into that field.
   */
  private void bindViews() {
    titleView = ((TextView) findViewById(R.id.titleView));
    inputField = ((EditText) findViewById(R.id.inputField));
    {
      View view = findViewById(R.id.btnOk);
      if (view != null) {
        view.setOnClickListener(new PromptNoteOkClickListener(this));
      }
    }
    {
      View view = findViewById(R.id.btnCancel);
      if (view != null) {
        view.setOnClickListener(new PromptNoteCancelClickListener(this));
      }
    }
    showNote();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    bindViews();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    bindViews();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    bindViews();
  }

  /**
   * A replaced Intent reloads noteText and recordId, but the input field keeps its current text
   * because showNote is not called here.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras();
  }

  /**
   * Returns its argument unchanged; the String cast is applied to the result.
   */
  private Object passThrough(Object paramObject)
  {
    return paramObject;
  }

  /**
   * With no extras, or a key that is absent, the field keeps its default: null for noteText and -1
   * for recordId. A value of the wrong type is logged and also leaves the default.
   */
  private void injectExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("extra_note")) {
        try {
        this.noteText = ((String) passThrough(extras.get("extra_note")));
        } catch (ClassCastException e) {
          Log.e("ActivityPromptNote_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
      if (extras.containsKey("extra_record_id")) {
        try {
        this.recordId = ((Long) extras.get("extra_record_id"));
        } catch (ClassCastException e) {
          Log.e("ActivityPromptNote_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
    }
  }

  /**
   * Forwards any click to submitNote; the Cancel listener below forwards to cancelNote.
   */
  static class PromptNoteOkClickListener implements View.OnClickListener {
    private final ActivityPromptNote_ activity;

    PromptNoteOkClickListener(ActivityPromptNote_ activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      activity.submitNote();
    }
  }

  static class PromptNoteCancelClickListener implements View.OnClickListener {
    private final ActivityPromptNote_ activity;

    PromptNoteCancelClickListener(ActivityPromptNote_ activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      activity.cancelNote();
    }
  }
}
