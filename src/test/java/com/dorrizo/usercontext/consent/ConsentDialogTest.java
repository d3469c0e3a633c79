/*
 * Drives the consent dialog that enable opens, against a StubServer, and checks what each choice
 * sends to the enable callback. Each test builds a fresh activity, calls enable with a
 * Screens.Answer, clicks views found by their text or type, then reads the outcome string from
 * Answer.await. The first test checks that the Enable control is gated by the terms check box. The
 * second checks the Cancel error code, and the third repeats the flow under two SDK start modes.
 */
package com.dorrizo.usercontext.consent;

import static com.dorrizo.usercontext.consent.Screens.find;
import static com.dorrizo.usercontext.consent.Screens.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.ContextCoreConnectorFactory;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.zalsavo.faar.service.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Enabling opens the terms dialog; Enable works only once the terms box is ticked, and the
 * answer reaches the enable callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentDialogTest {

    @Test
    public void enableShowsTheTermsAndEnablesOnceTicked() throws Exception {
        // The stub server is started before the activity and the enable call, so requests made
        // during enable reach it.
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.Answer<Void> answer = new Screens.Answer<Void>();
        ContextCoreConnectorFactory.get(activity).enable(activity, answer);

        // latestDialog idles the main looper first, so a dialog posted by enable is shown before
        // its decor view is read.
        View terms = latestDialog();
        assertTrue(Screens.all(terms, TextView.class).stream().anyMatch(text -> text.getText().toString()
                .contains("Powered by Gimbal Place Detection and Personalization.")));
        // Finding by text returns the nearest ancestor with a click listener, so this is the
        // clickable control holding the label, and the check box toggles its enabled state.
        View enable = find(terms, "Enable");
        assertFalse(enable.isEnabled());
        find(terms, IconCheckBox.class).performClick();
        assertTrue(enable.isEnabled());
        enable.performClick();

        // await gives "success" or "failure <code>", or null if no answer came within 500 rounds
        // of 20 ms.
        assertEquals("success", answer.await());
        assertTrue(ContextCoreConnectorFactory.get(activity).isPermissionEnabled());
    }

    @Test
    public void cancelFailsTheEnableAsCancelledByTheUser() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.Answer<Void> answer = new Screens.Answer<Void>();
        ContextCoreConnectorFactory.get(activity).enable(activity, answer);

        find(latestDialog(), "Cancel").performClick();

        // The outcome string carries the user-cancelled error code after "failure ".
        assertEquals("failure " + ContextConnectorError.ENABLE_REQUEST_REQUEST_CANCELLED_BY_USER.getErrorCode(),
                answer.await());
    }

    @Test
    public void inTheClientModesEnableEndsWithTheirAnswerAndClosesTheDialog() throws Exception {
        // Each mode string is passed to Sdk.start with the custom opt-in flag off; both modes must
        // end with failure code 20000 and with the dialog closed.
        for (String mode : new String[] {"client.mode=client", "client.only=true"}) {
            try {
                Sdk.start(mode, "app.custom.opt.in=false");
                Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
                Screens.Answer<Void> answer = new Screens.Answer<Void>();
                ContextCoreConnectorFactory.get(activity).enable(activity, answer);
                View terms = latestDialog();
                find(terms, IconCheckBox.class).performClick();
                find(terms, "Enable").performClick();
                assertEquals(mode, "failure 20000", answer.await());
                assertFalse(mode, ShadowDialog.getLatestDialog().isShowing());
            } finally {
                // Resetting in finally gives the next mode a fresh SDK even when an assertion
                // above failed.
                Sdk.reset();
            }
        }
    }
}
