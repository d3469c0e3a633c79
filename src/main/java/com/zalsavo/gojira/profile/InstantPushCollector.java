/*
 * Turns content delivered by push into profiling events. For each attribute of each descriptor it
 * asks ProfileLogger to log "content.<key>.<value>". If any of those matched a rule, it asks the
 * ProfileService for a single update. The enabled flag starts false, so nothing is logged until
 * setEnabled(true) is called.
 */
package com.zalsavo.gojira.profile;

import com.zalsavo.faar.protocol.content.ContentDescriptor;
import com.zalsavo.faar.protocol.content.EventContent;
import com.zalsavo.faar.protocol.content.PushEventContent;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.profile.ProfileService;
import com.zalsavo.gojira.logging.ProfileLogger;

import java.util.Map;

/**
 * Profiling source for content delivered by push: each attribute of each delivered descriptor is
 * logged as "content.key.value" while the profile service has the collector enabled. Content from
 * other triggers is not logged.
 */
public class InstantPushCollector implements EventListener<EventContent> {

    private final ProfileLogger logger;
    private final ProfileService profileService;
    private volatile boolean enabled;

    public InstantPushCollector(ProfileLogger logger, ProfileService profileService) {
        this.logger = logger;
        this.profileService = profileService;
    }

    @Override
    public void onEvent(EventContent content) {
        if (!(content instanceof PushEventContent) || !enabled) {
            return;
        }
        // Tracks whether at least one attribute matched a rule, so the update runs once per event
        // rather than once per match.
        boolean logged = false;
        for (ContentDescriptor descriptor : content.getContentDescriptors()) {
            if (descriptor.getContentAttributes() == null) {
                continue;
            }
            Map<String, String> attributes = descriptor.getContentAttributes().getAttributes();
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                // |= keeps calling log after an earlier match, so every attribute is counted. For
                // example, genre=jazz and venue=club both reach the logger.
                logged |= logger.log("content." + attribute.getKey() + "." + attribute.getValue());
            }
        }
        if (logged) {
            profileService.update();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
