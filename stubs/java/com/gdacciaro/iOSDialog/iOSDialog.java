/*
 * Stand-in for the iOSDialog library (com.gdacciaro.iOSDialog), which is not served by any
 * registry this build can use. A plain android.app.AlertDialog showing a title, a subtitle and
 * a positive button, plus a negative button only when one was set. A button click calls its
 * listener with this dialog and does not dismiss it: the listener calls dismiss() if it wants.
 */
package com.gdacciaro.iOSDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;

public class iOSDialog extends AlertDialog {
    private final boolean boldPositiveLabel;
    private final iOSDialogClickListener positiveListener;
    private final iOSDialogClickListener negativeListener;

    iOSDialog(Context context, String title, String subtitle, boolean cancelable,
              boolean boldPositiveLabel, String positiveLabel,
              iOSDialogClickListener positiveListener, String negativeLabel,
              iOSDialogClickListener negativeListener) {
        super(context);
        this.boldPositiveLabel = boldPositiveLabel;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        setTitle(title);
        setMessage(subtitle);
        setCancelable(cancelable);
        if (positiveLabel != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, positiveLabel, (OnClickListener) null);
        }
        if (negativeLabel != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, negativeLabel, (OnClickListener) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons exist once the alert content is installed; their own click handling
        // (which dismisses) is replaced by the listeners.
        bind(getButton(DialogInterface.BUTTON_POSITIVE), positiveListener);
        bind(getButton(DialogInterface.BUTTON_NEGATIVE), negativeListener);
        Button positive = getButton(DialogInterface.BUTTON_POSITIVE);
        if (boldPositiveLabel && positive != null) {
            positive.setTypeface(positive.getTypeface(), Typeface.BOLD);
        }
    }

    private void bind(Button button, final iOSDialogClickListener listener) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(iOSDialog.this);
            }
        });
    }
}
