/*
 * Confirmation dialog with a message and two buttons, put together by the nested Builder. The
 * builder only records text and listeners. create inflates dialog_double_btn, centres the window
 * horizontally, fills in the message and wires both buttons through bind, so every setter must be
 * called before create.
 */
package com.bravario.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravario.R;

/**
 * 两个按钮的确认对话框
 */
public class DoubleBtnDialog extends Dialog {

    public DoubleBtnDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * Collects the message, the button texts and the click listeners. Any field left unset stays
     * null and is passed to the views as null.
     */
    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public DoubleBtnDialog create() {
            final DoubleBtnDialog dialog = new DoubleBtnDialog(context);
            dialog.setContentView(R.layout.dialog_double_btn);
            // Only horizontal centring is set; vertical placement follows the window defaults and
            // the Dialog style.
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            bind(dialog, (Button) dialog.findViewById(R.id.positiveButton), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) dialog.findViewById(R.id.negativeButton), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Gives one button its text and click handler. which is BUTTON_POSITIVE or BUTTON_NEGATIVE
         * and is passed through, so one shared listener can tell the two buttons apart.
         */
        private void bind(final DoubleBtnDialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, the dialog stays open and the listener must dismiss
                    // it itself. When there is none, the click only closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
