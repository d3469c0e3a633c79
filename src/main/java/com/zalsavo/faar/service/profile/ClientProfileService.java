package com.zalsavo.faar.service.profile;

import com.zalsavo.gojira.denali.DenaliClient;
import com.zalsavo.gojira.profile.BatteryResource;

/**
 * Client-only profile: it stays on the device and is built each time it is asked for.
 */
public class ClientProfileService extends AbstractProfileService {

    public ClientProfileService(DefaultProfileMapper mapper, BatteryResource batteryResource,
            DenaliClient denaliClient) {
        super(mapper, batteryResource);
    }

    /**
     * Nothing to pass on: getProfile builds the profile from the log when asked.
     */
    @Override
    public void update() {
    }
}
