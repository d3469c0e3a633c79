/*
 * Forwards profile changes to registered interest listeners, but only while the interest
 * permission is enabled, converting each profile to the client profile type. Each listener is
 * registered wrapped in a ListenerHandler. That handler is an Android Handler, so delivery runs on
 * the looper of the thread that created it, and it holds the client listener only weakly.
 */
package com.dorrizo.usercontext.profile.service;

import android.os.Handler;
import android.os.Message;

import com.zalsavo.faar.protocol.profile.Profile;
import com.dorrizo.usercontext.InterestChangeListener;
import com.dorrizo.usercontext.util.ListenerRegistry;
import com.dorrizo.usercontext.connector.InterestPermission;
import com.dorrizo.usercontext.profile.listen.ProfileListener;
import com.dorrizo.usercontext.convert.privateplace.ProfileConverter;

import java.lang.ref.WeakReference;

public final class InterestChangeNotifier extends ListenerRegistry<InterestChangeListener> implements ProfileListener{
    private InterestPermission interestPermission;

    public InterestChangeNotifier(InterestPermission permission, ProfileConverter profileConverter) {
        interestPermission=permission;
    }

    public final void addListener(InterestChangeListener listener) {
        replaceListener(listener, new ListenerHandler(listener));
    }

    @Override
    public final void onProfileChanged(Profile newProfile) {
        if (interestPermission.isEnabled()) {
            for (InterestChangeListener listener : getListeners()) {
                // Conversion runs once per listener, so each receives its own converted profile
                // object.
                listener.interestChanged(ProfileConverter.toProfile(newProfile));
            }
        }
    }

    final class ListenerHandler extends Handler implements InterestChangeListener {

        private final WeakReference<InterestChangeListener> listenerRef;

        public ListenerHandler(InterestChangeListener listener) {
            listenerRef =new WeakReference<InterestChangeListener>(listener);
        }

        @Override
        public final void interestChanged(com.dorrizo.usercontext.protocol.profile.Profile newInterests) {
            Message msg = Message.obtain();
            // Code 1 is the only message code handleMessage acts on; any other code is ignored.
            msg.what =1;
            msg.obj =newInterests;
            sendMessage(msg);
        }

        @Override
        public final void handleMessage(Message message) {
            if (message.what==1) {
                com.dorrizo.usercontext.protocol.profile.Profile profile = (com.dorrizo.usercontext.protocol.profile.Profile) message.obj;
                // Once the client listener has been garbage collected, the queued message is
                // discarded.
                InterestChangeListener listener = listenerRef.get();
                if (listener != null) {
                    listener.interestChanged(profile);
                }
            }
        }
    }

}
