/*
 * Configuration source backed by a server. refresh looks up the stored receiver UUID and asks the
 * server for the latest configuration version. Only when that differs from the locally stored
 * version does it download the configuration and write the upload interval and the new version
 * into a shared preferences cache. get reads from a cache of that same name, so downloaded values
 * are seen there once a download has completed. Nothing is written when the UUID is blank, a
 * request fails, or the version is unchanged.
 */
package com.drasano.gimbalproximity.core.config;

import android.content.Context;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.cache.Cache;
import com.drasano.gimbalproximity.core.cache.SizeLimitedCache;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.service.protocol.ProximityGetConfigurationResponse;
import com.drasano.gimbalproximity.core.service.protocol.ProximityGetConfiguratonVersionResponse;
import com.drasano.gimbalproximity.core.service.remote.ProximityServerApi;
import com.drasano.gimbalproximity.core.service.remote.RemoteProximityService;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import org.springframework.util.StringUtils;

/**
 * Class to implement send configuration version request
 */
public class RemoteConfiguration implements ConfigurationSource {

    static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(RemoteConfiguration.class.getSimpleName());

    ProximityServerApi client;

    private CredentialStore uuidStore;

    Cache<String> preferences;

    public RemoteConfiguration() {
        Context context = ContextHolder.getInstance().getContext();
        this.client = RemoteProximityService.getInstance();
        this.uuidStore = new CredentialStore(context);
        this.preferences = new SizeLimitedCache<String>("proximity.shared.preferences");
    }

    @Override
    public final void refresh() {
        String receiverUUID = uuidStore.getUuid();

        LOG.debug("Checking for latest version using UUID = [%s]", receiverUUID);

        // hasText is false for null, empty or whitespace-only strings, so without a UUID no
        // request is made and the next refresh tries again.
        if (StringUtils.hasText(receiverUUID)) {

            client.getConfigurationVersion(receiverUUID, new ResultCallback() {

                @Override
                public void onError(final int errorCode, final String errorMsg) {
                    LOG.error("Error occurred while getting configuration version. Error code [%s], message [%s]",
                            errorCode, errorMsg);
                }

                @Override
                public void onSuccess(final Object result) {
                    final ProximityGetConfiguratonVersionResponse resp = (ProximityGetConfiguratonVersionResponse) result;
                    final String version = resp.getMbrVersion();
                    LOG.debug("Latest configuration version received [%s]", version);
                    String currentVersion = getCurrentVersion();

                    // getCurrentVersion is null before the first download, so any non-blank server
                    // version then triggers one. For example, stored "3" with server "4"
                    // downloads, while server "3" or a blank version does nothing.
                    if (StringUtils.hasText(version) && !version.equals(currentVersion)) {
                        LOG.debug("Download configuration for version [%s], receiverUUID [%s]", version,
                                resp.getReceiverUUID());

                        client.getConfiguration(version, resp.getReceiverUUID(), new ResultCallback() {

                            @Override
                            public void onError(final int errorCode, final String errorMsg) {
                                LOG.error("Error occurred while getting configuration. Error code [%s], message [%s]",
                                        errorCode, errorMsg);
                            }

                            @Override
                            public void onSuccess(final Object result) {
                                ProximityGetConfigurationResponse resp = (ProximityGetConfigurationResponse) result;
                                LOG.debug("Configuration received [%s]", resp);

                                // The interval is stored as text, so 300 becomes "300". The
                                // version written comes from this download's response and is the
                                // value compared on the next refresh.
                                preferences.put("proximity-sightings-upload-interval",
                                        String.valueOf(resp.getSightingsUploadInterval()));
                                preferences.put("proximity-current-version", resp.getVersion());

                            }
                        });
                    } else {
                        LOG.debug("No change in configuration version found. Use current configuration.");
                    }
                }
            });

        } else {
            LOG.debug("No receiver UUID found. Postponding check for latest config version");
        }
    }

    @Override
    public final <T> T get(String name, Class<T> clz) {
        // Reads from a cache under the same name that refresh writes to; a null result lets the
        // chain fall through to the next source.
        return new SizeLimitedCache<T>("proximity.shared.preferences").get(name, clz);
    }

    /**
     * Returns the version saved by the last completed download, or null if none has been stored.
     */
    protected final String getCurrentVersion() {
        Object value = preferences.get("proximity-current-version", String.class);
        if (value != null) {
            return value.toString();
        }

        return null;
    }
}
