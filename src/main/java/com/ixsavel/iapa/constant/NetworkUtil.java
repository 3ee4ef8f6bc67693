/*
 * Holds three helpers: a connectivity check on the active network, a modal message dialog with a
 * single OK button, and an email check against the pattern S.EMAIL_REGX.
 */
package com.ixsavel.iapa.constant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * Network state, the app's one-button alert dialog and the email check.
 */
public class NetworkUtil {

    /**
     * This one is an instance method, unlike the other two, so callers need an object. It returns
     * false when there is no active network, and also when a network exists but is not connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows message with an OK button that dismisses the dialog and then calls listener.
     */
    public static void alertDialog(Context context, String message, final View.OnClickListener listener) {
        // The dialog is not cancelable, so back and taps outside do nothing. OK is the only way to
        // close it.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The listener receives null as its View, so it must not use that
                        // argument. A null listener would throw here, after the dialog has already
                        // been dismissed.
                        listener.onClick(null);
                    }
                })
                .show();
    }

    public static boolean isValidEmail(String email) {
        // matches tests the whole string against the pattern, not just a part of it. A null email
        // throws.
        return email.matches(S.EMAIL_REGX);
    }
}
