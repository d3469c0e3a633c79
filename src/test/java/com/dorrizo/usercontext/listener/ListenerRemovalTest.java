/*
 * Checks that removing a listener stops further deliveries, for content events through
 * ContentNotifierWrapper and for permission changes through ConnectorPermissionNotifier. Each test
 * registers a listener that records what it gets and publishes once. It then idles the main looper
 * so that queued deliveries run, removes the listener, publishes again and idles again. Only the
 * first item may be recorded.
 */
package com.dorrizo.usercontext.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.ContentListener;
import com.dorrizo.usercontext.connector.ConnectorPermissionNotifier;
import com.dorrizo.usercontext.content.notify.ContentNotifierWrapper;
import com.dorrizo.usercontext.protocol.ContentEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerRemovalTest {

    @Test
    public void removedContentListenerGetsNoMoreContent() {
        final List<ContentEvent> received = new ArrayList<ContentEvent>();
        ContentListener listener = new ContentListener() {
            @Override
            public void contentEvent(ContentEvent event) {
                received.add(event);
            }
        };
        ContentNotifierWrapper wrapper = new ContentNotifierWrapper(new ContentEventNotifier(),
                new PermissionChangeNotifier());
        wrapper.addContentListener(listener);
        ContentEvent first = new ContentEvent();
        wrapper.publish(first);
        // Idling here runs any delivery posted to the main looper, so the first event is recorded
        // before the listener is removed.
        shadowOf(Looper.getMainLooper()).idle();

        wrapper.removeContentListener(listener);
        wrapper.publish(new ContentEvent());
        shadowOf(Looper.getMainLooper()).idle();

        // One entry, equal to the first event, shows that the second publish after removal reached
        // no one.
        assertEquals(1, received.size());
        assertEquals(first, received.get(0));
    }

    @Test
    public void removedPermissionListenerHearsNoMoreChanges() {
        final List<Boolean> received = new ArrayList<Boolean>();
        ConnectorPermissionChangeListener listener = new ConnectorPermissionChangeListener() {
            @Override
            public void permissionChanged(Boolean permissionEnabled) {
                received.add(permissionEnabled);
            }
        };
        // The outer class is the connector package's notifier, built with a key string around the
        // listener package's class of the same simple name, which is written in full to tell the
        // two apart.
        ConnectorPermissionNotifier notifier = new ConnectorPermissionNotifier("SUBSCRIPTION",
                new com.dorrizo.usercontext.listener.ConnectorPermissionNotifier());
        notifier.addConnectorPermissionChangeListener(listener);
        // FALSE is sent before removal and TRUE after, so the recorded value shows which change
        // got through.
        notifier.setPermission(Boolean.FALSE);
        shadowOf(Looper.getMainLooper()).idle();

        notifier.removeConnectorPermissionChangeListener(listener);
        notifier.setPermission(Boolean.TRUE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(Boolean.FALSE, received.get(0));
    }
}
