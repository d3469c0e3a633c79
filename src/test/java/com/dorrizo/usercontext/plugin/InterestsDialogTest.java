/*
 * Checks that My Interests, opened from the privacy settings, shows None for both interest
 * categories and demographics for a newly enabled user. The test enables a user through the
 * consent dialog, opens the settings and clicks the third child of the Personalization row. It
 * then waits for the progress dialog shown during loading to close before reading the dialog's
 * visible texts in order.
 */
package com.dorrizo.usercontext.plugin;

import static com.dorrizo.usercontext.consent.Screens.find;
import static com.dorrizo.usercontext.consent.Screens.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.usercontext.ContextCoreConnectorFactory;
import com.dorrizo.usercontext.consent.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Personalization row's detail button opens "My Interests", which asks for the user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestsDialogTest {

    @Test
    public void detailButtonOpensMyInterestsWithNoneBeforeAProfileIsMade() throws Exception {
        Activity activity = Screens.enabledActivity();
        Screens.Answer<Void> shown = new Screens.Answer<Void>();
        ContextCoreConnectorFactory.get(activity).showUpdatePermissionsUI(activity, shown);
        assertEquals("success", shown.await());

        ViewGroup personalization = (ViewGroup) find(latestDialog(), "Personalization");
        // The detail button is taken by position as the third child of the row found by the
        // Personalization label.
        personalization.getChildAt(2).performClick();
        View interests = latestDialog();
        assertNotNull(find(interests, InterestsDialog.class));
        ProgressDialog loading = null;
        // The last ProgressDialog among the shown dialogs is taken as the loader; if none was
        // shown, loading stays null and the wait loop throws.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                loading = (ProgressDialog) dialog;
            }
        }
        // Waits up to 250 rounds of 20 ms, about 5 seconds, for loading to end.
        for (int i = 0; i < 250 && loading.isShowing(); i++) {
            Screens.idle();
            Thread.sleep(20);
        }

        assertFalse(loading.isShowing());
        assertEquals("[My Interests][MY INTEREST CATEGORIES][None][MY DEMOGRAPHICS][None]", texts(interests));
    }

    /** The visible texts in order. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // A hidden view adds nothing, and neither do any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each TextView adds its text in brackets, such as "[None]"; children follow
            // depth-first in layout order.
            texts.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
