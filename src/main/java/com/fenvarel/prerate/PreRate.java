/*
 * Counts a screen's resumes in private shared preferences and, from the third one on, shows a
 * rating prompt styled with the app's fonts. Both buttons go through answer, which sets the
 * answered flag and then starts the store or mail intent; that flag alone stops later prompts. All
 * instances share one static dialog reference, so prompts do not stack and clearDialogIfOpen can
 * reach whichever is showing.
 */
package com.fenvarel.prerate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.TextView;

import com.fenvarel.pobedaaviasales.R;

/**
 * Asks the user whether they like the app once its screen has been resumed a few times: yes leads
 * to the app's store page, no to a feedback e-mail. Once answered it is never asked again.
 */
public class PreRate {

    /**
     * The counter and the flag live in the application context's file of this name, so every
     * activity's PreRate shares them.
     */
    private static final String PREFS_NAME = "prerate";
    private static final String STARTS_KEY = "starts";
    private static final String ANSWERED_KEY = "answered";
    /**
     * The prompt shows on this resume and on each later one until it is answered.
     */
    private static final int STARTS_BEFORE_PROMPT = 3;

    /**
     * The prompt on screen, kept so clearDialogIfOpen can dismiss it when its activity goes.
     */
    private static AlertDialog dialog;

    /**
     * The activity builds and owns the dialog and starts the chosen intent; the address and
     * subject fill the feedback e-mail.
     */
    private final Activity activity;
    private final String feedbackEmail;
    private final String feedbackTitle;

    private PreRate(Activity activity, String feedbackEmail, String feedbackTitle) {
        this.activity = activity;
        this.feedbackEmail = feedbackEmail;
        this.feedbackTitle = feedbackTitle;
    }

    /**
     * Makes a fresh PreRate for this activity; nothing is read or shown until showIfNeed is
     * called.
     */
    public static PreRate init(Activity activity, String feedbackEmail, String feedbackTitle) {
        return new PreRate(activity, feedbackEmail, feedbackTitle);
    }

    /**
     * Counts this resume and shows the prompt when it is due and not already on screen.
     */
    public void showIfNeed() {
        SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        if (preferences.getBoolean(ANSWERED_KEY, false)) {
            return;
        }
        // Worked count: the first and second resumes store 1 and 2 and return; the third stores 3
        // and shows the prompt. The count keeps rising on each later unanswered resume, and apply
        // writes it in the background.
        int starts = preferences.getInt(STARTS_KEY, 0) + 1;
        preferences.edit().putInt(STARTS_KEY, starts).apply();
        // A prompt closed with back leaves the answered flag unset, so it comes again on the next
        // resume; while one is still showing, no second one is built.
        if (starts < STARTS_BEFORE_PROMPT || (dialog != null && dialog.isShowing())) {
            return;
        }

        TextView title = new TextView(activity);
        title.setText(R.string.prerate_title);
        title.setTypeface(Fonts.getRegularFont(activity));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // 24 dp turned into pixels: at density 2.0 that is 48 px on the left, top and right, with
        // none below.
        int padding = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, 0);

        dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(title)
                .setMessage(R.string.prerate_message)
                .setPositiveButton(R.string.prerate_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The store page is addressed by this app's own package name.
                        answer(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.prerate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The mailto URI carries the address; the subject goes in separately as an
                        // extra.
                        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail));
                        mail.putExtra(Intent.EXTRA_SUBJECT, feedbackTitle);
                        answer(mail);
                    }
                })
                .show();

        // The message and buttons exist only once the dialog is shown.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // The message view is looked up by id in the dialog's layout, so it is styled only when
        // found.
        if (message != null) {
            message.setTypeface(Fonts.getLightFont(activity));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Fonts.getRegularFont(activity));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Fonts.getRegularFont(activity));
    }

    /**
     * Records the answer, so the prompt never shows again, and opens the store or the e-mail.
     */
    private void answer(Intent intent) {
        // Written with apply, before the intent starts; showIfNeed checks this flag before it does
        // anything else.
        activity.getApplicationContext().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
                .edit().putBoolean(ANSWERED_KEY, true).apply();
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store or mail app on this device; the answer still counts.
        }
    }

    /**
     * Dismisses a prompt that is still on screen and drops the static reference either way, so the
     * next showIfNeed builds a new dialog.
     */
    public static void clearDialogIfOpen() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
