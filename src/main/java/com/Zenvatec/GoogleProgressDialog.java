/*
 * Shows a full-screen, non-cancelable ProgressDialog with a custom layout and dismisses it on
 * request; show() and dismiss() share the dialog field.
 */
package com.Zenvatec;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.EldeRa.R;

public class GoogleProgressDialog {
    Context context;
    ProgressDialog dialog;

    public GoogleProgressDialog(Context context) {
        this.context = context;
    }

    public void show() {
        try {
            // Each call builds a new dialog and replaces the field, so dismiss() reaches only the
            // latest one.
            dialog = new ProgressDialog(context, R.style.full_screen_dialog) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout.full_dialoge);
                    // Reading the field here works because onCreate runs inside dialog.show(),
                    // after the assignment has happened.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                }

            };

            dialog.show();
            dialog.setCancelable(false);
        } catch (Exception e) {
            dismiss();

        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
