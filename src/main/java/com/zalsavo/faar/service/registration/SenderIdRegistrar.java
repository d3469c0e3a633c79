package com.zalsavo.faar.service.registration;

import com.zalsavo.faar.lifecycle.LifecycleListener;
import com.zalsavo.faar.service.util.ServicePreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persists the sender id and then triggers registration sync.
 */
public class SenderIdRegistrar implements SenderIdStore {

    private static final Logger logger = LoggerFactory.getLogger(SenderIdRegistrar.class);

    private final ServicePreferences idStore;
    private final LifecycleListener registrationSync;

    public SenderIdRegistrar(final ServicePreferences idStore, final LifecycleListener registrationSync) {
        this.idStore = idStore;
        this.registrationSync = registrationSync;
    }

    @Override
    public final void storeSenderId(final String senderId) {
        // A null id is rejected before anything is stored.
        if (senderId == null) {
            throw new IllegalArgumentException("Sender ID cannot be null");
        } else {
            this.idStore.setSenderId(senderId);
            // Runs after the id is saved, so the sync sees the new id.
            this.registrationSync.onStop();
        }
    }
}
