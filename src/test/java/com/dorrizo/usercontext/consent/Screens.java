package com.dorrizo.usercontext.consent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextCoreConnectorFactory;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the code-built screens: finds their views by text or type, answers callbacks, and
 * enables the user through the consent dialog as an app's user would.
 */
public final class Screens {

    private Screens() {
    }

    /** An activity of an app whose user has accepted the terms (through the consent dialog). */
    public static Activity enabledActivity() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answer<Void> answer = new Answer<Void>();
        ContextCoreConnectorFactory.get(activity).enable(activity, answer);
        idle();
        View terms = latestDialog();
        find(terms, IconCheckBox.class).performClick();
        find(terms, "Enable").performClick();
        assertEquals("success", answer.await());
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the dialog shown last. */
    public static View latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The view showing the text, or the row (its nearest clickable ancestor) that holds it. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View row = root; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.hasOnClickListeners()) {
                    return row;
                }
            }
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The views of the type, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Keeps the first answer; await() runs the main looper until it has come. */
    public static final class Answer<T> implements Callback<T> {
        private String outcome;
        public T result;

        @Override
        public void success(T result) {
            this.result = result;
            outcome = "success";
        }

        @Override
        public void failure(int code, String message) {
            outcome = "failure " + code;
        }

        public String await() throws InterruptedException {
            for (int i = 0; i < 500 && outcome == null; i++) {
                idle();
                Thread.sleep(20);
            }
            return outcome;
        }
    }
}
