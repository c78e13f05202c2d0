/*
 * Lets the user edit a note and hand it back to the caller. showNote copies noteText into the
 * input field. submitNote returns non-empty text as the extra "extra_note" with RESULT_OK and
 * finishes. Two fixed code texts, each enabled by a CGEnvConfig flag, instead show a dialog and
 * keep the screen open. cancelNote returns RESULT_CANCELED.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.callrecorder.CGEnvConfig;
import com.meldero.callrecorder.tools.SystemToolsProxy;
import com.garrezo.common.android.util.ManifestMetaReader;

/**
 * Prompt current record's note.
 */
public class ActivityPromptNote extends Activity {
    String noteText;

    /**
     * Stays -1 unless an "extra_record_id" extra sets it.
     */
    long recordId = -1;

    TextView titleView;

    EditText inputField;

    void showNote() {
        inputField.setText(noteText);
    }

    void submitNote() {
        String note = inputField.getText().toString();
        // Empty input does nothing: no result is set and the screen stays open.
        if (!TextUtils.isEmpty(note)) {
            // A code text is special only while its flag is on; with the flag off, the same text
            // is returned as an ordinary note.
            if (CGEnvConfig.getBoolean("egg_show_channel") &&
                    note.equals("**19890415**")){
                // show channel number
                String chnlMsg = ManifestMetaReader.getChannel(this);
                new CGCustomDialog$Builder(this).
                        setMessage(chnlMsg).
                        setTitle("Channel:").
                        setPositiveButton(2131165461, null).
                        create().
                        show();
            }else if (CGEnvConfig.getBoolean("egg_show_imsi") &&
                    note.equals("**imsi**")){
                String imsi = SystemToolsProxy.getImsi(this);
                new CGCustomDialog$Builder(this).
                        setMessage(imsi).
                        setTitle("IMSI:").
                        setPositiveButton(2131165461, null).
                        create().
                        show();
            }else {
                Intent data = new Intent();
                data.putExtra("extra_note", note);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Returns no data Intent, only the cancelled code.
     */
    void cancelNote() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
