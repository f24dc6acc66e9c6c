/*
 * init looks in the private "consent" preferences and, when an answer is kept there, passes it on
 * and returns; otherwise it shows a dialog that back and outside touches cannot close, whose two
 * buttons share one listener that stores the answer and passes it on.
 */
package com.obtanix.origami.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.obtanix.origami.MyApplication;
import com.obtanix.origami.R;

/**
 * Ad consent. The first launch asks whether ads may be personalised and keeps the answer; every
 * launch hands the kept answer to MyApplication.setNPA. Until it is given, the default stands.
 */
public class ConsentAd {

    private static final String PREFS = "consent";
    private static final String PERSONALIZED = "personalized";

    public void init(Activity activity) {
        final MyApplication app = (MyApplication) activity.getApplication();
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(PERSONALIZED)) {
            // setNPA gets the negation: a kept true passes false; the fallback true is never read,
            // since the key exists.
            app.setNPA(!prefs.getBoolean(PERSONALIZED, true));
            return;
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button gives true.
                boolean personalized = which == DialogInterface.BUTTON_POSITIVE;
                // Once stored, each later init takes the early return above.
                prefs.edit().putBoolean(PERSONALIZED, personalized).apply();
                app.setNPA(!personalized);
                dialog.dismiss();
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_yes, listener)
                .setNegativeButton(R.string.consent_no, listener)
                .show();
    }
}
