/*
 * Tests that the rate prompt is hidden on the first two starts of MainActivity, shows on the
 * third, and that answering it either way starts the matching activity and ends the prompt for
 * good. Each start builds a fresh activity through its whole Robolectric lifecycle, so the count
 * of starts and the answered state must outlive any single activity. prompt() finds the dialog now
 * on screen, and answer() taps one of its buttons and hands back the intent that the tap started.
 */
package com.fenvarel.prerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.fenvarel.pobedaaviasales.MainActivity;
import com.fenvarel.pobedaaviasales.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.ServerTest;

/**
 * The rate prompt as MainActivity shows it on each start of the app.
 */
public class PreRateTest extends ServerTest {

    private static ActivityController<MainActivity> start() {
        // setup() runs create, start and resume, so a prompt that is due is already showing when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The prompt on screen, or null. */
    private static AlertDialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning the last dialog even after it was dismissed, so the
        // isShowing check is what turns a closed prompt into null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Taps a button of the prompt and returns the activity the answer started. */
    private static Intent answer(ActivityController<MainActivity> controller, int button) {
        AlertDialog prompt = prompt();
        // Fails with a NullPointerException if no prompt is showing, so callers call this only
        // when one is due.
        prompt.getButton(button).performClick();
        // The dialog closes through a message posted to the main looper, so the looper must be
        // idled before isShowing turns false.
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        // Pops the next recorded start; it is null if the tap started nothing, and the caller's
        // getAction would then throw.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void dueOnThirdStartAndNoSendsFeedbackMailOnce() {
        // Each of the two early starts is destroyed in full, so they count as separate starts of
        // the app.
        for (int i = 0; i < 2; i++) {
            ActivityController<MainActivity> early = start();
            assertNull(prompt());
            early.pause().stop().destroy();
        }
        ActivityController<MainActivity> third = start();
        assertNotNull(prompt());
        TextView message = (TextView) prompt().findViewById(android.R.id.message);
        assertEquals(third.get().getString(R.string.prerate_message), message.getText().toString());
        // assertSame needs Fonts.getLightFont to hand back the very Typeface object the prompt was
        // given, not an equal one.
        assertSame(Fonts.getLightFont(third.get()), message.getTypeface());

        // The negative button opens a mail composer with ACTION_SENDTO and the feedback title as
        // subject.
        Intent mail = answer(third, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@app.example", mail.getDataString());
        assertEquals(third.get().getString(R.string.app_feedback_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        third.pause().stop().destroy();

        // Once the prompt has been answered, later starts stay silent.
        start();
        assertNull(prompt());
    }

    @Test
    public void openPromptGoesWithItsActivityAndYesOpensStoreOnce() {
        start().pause().stop().destroy();
        start().pause().stop().destroy();
        ActivityController<MainActivity> third = start();
        Dialog open = prompt();
        assertNotNull(open);
        // Destroying the activity must also dismiss its open prompt, which is checked on the very
        // next line.
        third.pause().stop().destroy();
        assertFalse(open.isShowing());
        assertNull(prompt());

        // Not answered, so it is asked again on the next start.
        ActivityController<MainActivity> fourth = start();
        // The positive button opens the store page of this app's package with ACTION_VIEW.
        Intent store = answer(fourth, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.fenvarel.pobedaaviasales", store.getDataString());
        fourth.pause().stop().destroy();

        start();
        assertNull(prompt());
    }
}
