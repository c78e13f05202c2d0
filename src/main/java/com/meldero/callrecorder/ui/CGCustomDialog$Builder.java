/*
 * Collects a title, message, button texts and listeners, a custom view and cancel settings through
 * chained setters; create then inflates the dialog layout and wires all of it into a new themed
 * CGCustomDialog. Setters only store values, so they can be called in any order before create.
 * Each create reads the current fields, so setter calls made afterwards do not change a dialog
 * that is already built. A button whose text is null is hidden, and a tapped button calls its
 * stored listener with the dialog and the matching AlertDialog button constant. The window wraps
 * its height and takes 90% of the display width.
 */
package com.meldero.callrecorder.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrezo.callrecorder.ui.R;

public class CGCustomDialog$Builder {
    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * When this is null, the button is still shown but has no click handler attached.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Defaults to false, so without setCancelable the dialog ignores the back key and touches
     * outside it.
     */
    private boolean cancelable;
    /**
     * Used only when no message is set, because a message takes precedence in create.
     */
    private View customView;

    public CGCustomDialog$Builder(Context context) {
        this.context = context;
    }

    public CGCustomDialog$Builder setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public CGCustomDialog$Builder setView(View view) {
        return setCustomView(view);
    }

    public CGCustomDialog$Builder setTitleRes(int titleId) {
        return setTitle(titleId);
    }

    public CGCustomDialog$Builder setMessageText(String message) {
        return setMessage(message);
    }

    public CGCustomDialog$Builder setMessageResource(int messageId) {
        return setMessage(messageId);
    }

    public CGCustomDialog$Builder setTitle(int titleId) {
        // getText returns a CharSequence; the cast expects the resource to come back as a plain
        // String.
        this.title = (String) context.getText(titleId);
        return this;
    }

    /**
     * Set the dialog title to display.
     */
    public CGCustomDialog$Builder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Set the dialog message to display.
     */
    public CGCustomDialog$Builder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Set the dialog message to display.
     */
    public CGCustomDialog$Builder setMessage(int messageId) {
        this.message = (String) context.getText(messageId);
        return this;
    }

    /**
     * Set the positive button text and clickListener to display.
     */
    public CGCustomDialog$Builder setPositiveButton(int clickTextId,
            final DialogInterface.OnClickListener listener) {
        this.positiveText = (String) context.getText(clickTextId);
        // With this resource-id overload a null listener is replaced by one that only dismisses
        // the dialog; the String overload below stores null as given.
        this.positiveListener = listener != null ? listener
                : new DefaultPositiveClickListener();
        return this;
    }

    public CGCustomDialog$Builder setPositiveButton(String clickText,
            final DialogInterface.OnClickListener listener) {
        this.positiveText = clickText;
        // A null listener is kept as null, so create attaches no click handler and tapping the
        // button does nothing.
        this.positiveListener = listener;
        return this;
    }

    /**
     * Set the negative button text and clickListener to display.
     */
    public CGCustomDialog$Builder setNegativeButton(int clickTextId,
            final DialogInterface.OnClickListener listener) {
        this.negativeText = (String) context.getText(clickTextId);
        this.negativeListener = listener != null ? listener
                : new DefaultNegativeClickListener();
        return this;
    }

    public CGCustomDialog$Builder setNegativeButton(String clickText,
            final DialogInterface.OnClickListener listener) {
        this.negativeText = clickText;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Set if this dialog is cancelable.
     */
    public CGCustomDialog$Builder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Set the dialog OnCancelListener
     */
    public CGCustomDialog$Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public CGCustomDialog create() {
        // Used only at the end, to read the display width.
        WindowManager mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        final CGCustomDialog dialog = new CGCustomDialog(context,
                R.style.CustomDialog);
        View basicview = View.inflate(context, R.layout.cg_custom_dialog_box,
                null);
        // Attaches the inflated layout here; setContentView further down sets the same view again
        // as the whole content.
        dialog.addContentView(basicview, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(cancelable);
        // Without a title, the layout's own title text is left as it is.
        if (title != null) {
            TextView titleview = (TextView) basicview
                    .findViewById(2131623967);
            titleview.setText(title);
        }

        Button positiveButton = (Button) basicview
                .findViewById(R.id.button_tab_positive);
        // With no text the button is set to GONE, so it takes no space, rather than being left
        // blank.
        if (positiveText != null) {
            positiveButton.setText(positiveText);
            if (positiveListener != null) {
                positiveButton
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the dialog itself so the listener can dismiss it; the tap
                                // does not dismiss the dialog by itself.
                                positiveListener.onClick(dialog,
                                        AlertDialog.BUTTON_POSITIVE);
                            }
                        });
            }
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        Button negativeButton = (Button) basicview
                .findViewById(R.id.button_tab_nagative);
        if (negativeText != null) {
            negativeButton.setText(negativeText);
            if (negativeListener != null) {
                negativeButton
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                negativeListener.onClick(dialog,
                                        AlertDialog.BUTTON_NEGATIVE);
                            }
                        });
            }
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        // Message and custom view exclude each other: a message fills middle_text and leaves the
        // body as it is, and only when there is no message are the body's children cleared and the
        // custom view added at wrap size.
        if (message != null) {
            TextView msg = (TextView) basicview
                    .findViewById(R.id.middle_text);
            msg.setText(message);
        } else if (customView != null) {
            LinearLayout cv = (LinearLayout) basicview
                    .findViewById(R.id.body);
            cv.removeAllViews();
            ((LinearLayout) basicview.findViewById(R.id.body))
                    .addView(customView, new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(basicview);
        // One flag controls both back-key cancel and cancel by touching outside, and the cancel
        // listener runs for either.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnCancelListener(cancelListener);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Example: a display 1080 px wide gives a dialog 972 px wide, and the int cast drops any
        // fraction.
        layoutParams.width = (int) (mWindowManager.getDefaultDisplay()
                .getWidth() * 0.9);
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Given to a resource-id button setter when its listener is null; a tap just closes the
     * dialog.
     */
    private class DefaultPositiveClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private class DefaultNegativeClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
