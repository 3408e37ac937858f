/*
 * Activity base that owns one ProgressDialog, shown with the customdialog layout and dismissed on
 * request. The dialog is created in onCreate, so ShowcustomDialog works only after that step.
 */
package com.garrilia.montyrubber.utilities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garrilia.montyrubber.R;

public class CustomDialog extends AppCompatActivity {


    ProgressDialog dialog;

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The dialog is tied to this activity as its context.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);

    }

    public void ShowcustomDialog() {

        dialog.show();

        // The layout is set after show(), once the dialog has built its own content, so
        // customdialog replaces it.
        dialog.setContentView(R.layout.customdialog);

        dialog.setIndeterminate(true);

        dialog.setCancelable(true);

        // The back key can cancel the dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void cancelDialog() {

        // Does nothing if the dialog was never created or is not showing.
        if (dialog != null && dialog.isShowing()) {

            dialog.dismiss();
        }

    }


}
