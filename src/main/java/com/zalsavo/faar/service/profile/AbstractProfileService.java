/*
 * Holds the profiling switch and the list of collectors, and reads counts and custom attributes
 * from the one profile logger that the battery resource provides. enable and disableAndClear flip
 * the switch and every collector. getProfile maps the logged counts through DefaultProfileMapper
 * only while enabled. setCustomAttributes writes to the log and then calls the subclass's
 * update().
 */
package com.zalsavo.faar.service.profile;

import com.fenrirel.profile.CustomAttributes;
import com.zalsavo.faar.protocol.profile.Profile;
import com.zalsavo.gojira.logging.ProfileLogger;
import com.zalsavo.gojira.profile.BatteryResource;
import com.zalsavo.gojira.profile.InstantPushCollector;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds the profile from the counts in the profile log that the battery resource writes to.
 * Profiling is off until enable() and is not remembered across restarts; the session turns it
 * on again.
 */
public abstract class AbstractProfileService implements ProfileService {

    private final DefaultProfileMapper mapper;
    private final ProfileLogger logger;
    /**
     * Copy-on-write lets enable and disable iterate while a collector is being added from another
     * thread.
     */
    private final List<InstantPushCollector> collectors = new CopyOnWriteArrayList<InstantPushCollector>();
    /**
     * Volatile so getProfile and subclasses read the latest switch without holding a lock.
     */
    private volatile boolean enabled;

    protected AbstractProfileService(DefaultProfileMapper mapper, BatteryResource batteryResource) {
        this.mapper = mapper;
        this.logger = batteryResource.getLogger();
    }

    @Override
    public void enable() {
        enabled = true;
        // Every collector added so far follows the switch.
        for (InstantPushCollector collector : collectors) {
            collector.setEnabled(true);
        }
    }

    @Override
    public void disableAndClear() {
        enabled = false;
        for (InstantPushCollector collector : collectors) {
            collector.setEnabled(false);
        }
        // The log is cleared only after the collectors have been switched off.
        logger.getLogService().clearLog();
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void addCollector(InstantPushCollector collector) {
        collectors.add(collector);
        // A collector added late starts in the current state instead of its own.
        collector.setEnabled(enabled);
    }

    @Override
    public Profile getProfile() {
        if (!enabled) {
            return null;
        }
        // The profile's creation time is the moment of this call, not of the last logged count.
        return mapper.toProfile(logger.getCounts(), logger.getLogService().getCustomAttributes(),
                System.currentTimeMillis());
    }

    @Override
    public void setCustomAttributes(CustomAttributes customAttributes) {
        Map<String, String> attributes = null;
        // Null stores a null map, which removes the attributes; otherwise each key is read back as
        // a string attribute, in the order keys() gives.
        if (customAttributes != null) {
            attributes = new LinkedHashMap<String, String>();
            for (String key : customAttributes.keys()) {
                attributes.put(key, customAttributes.getStringAttribute(key));
            }
        }
        logger.getLogService().setCustomAttributes(attributes);
        // Lets the subclass pass the change on; for a client-only service update() does nothing.
        update();
    }

    @Override
    public CustomAttributes getCustomAttributes() {
        Map<String, String> attributes = logger.getLogService().getCustomAttributes();
        // An empty map reads as null, so setting an empty CustomAttributes reads back the same as
        // setting none.
        if (attributes.isEmpty()) {
            return null;
        }
        CustomAttributes customAttributes = new CustomAttributes();
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            customAttributes.addStringAttribute(attribute.getKey(), attribute.getValue());
        }
        return customAttributes;
    }

    protected ProfileLogger getLogger() {
        return logger;
    }
}
