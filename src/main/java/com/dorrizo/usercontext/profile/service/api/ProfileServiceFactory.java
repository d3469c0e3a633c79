package com.dorrizo.usercontext.profile.service.api;

import android.content.Context;

import com.zalsavo.faar.service.ServiceRegistry;
import com.dorrizo.usercontext.core.ConnectorFactory;
import com.dorrizo.usercontext.core.ServiceProvider;
import com.dorrizo.usercontext.profile.listen.ProfileListener;
import com.dorrizo.usercontext.profile.service.UserProfileService;
import com.dorrizo.usercontext.convert.privateplace.ProfileConverter;

/**
 * Static entry point; extends ServiceProvider only to reach its shared ConnectorFactory.
 */
public final class ProfileServiceFactory extends ServiceProvider {

    private ProfileServiceFactory() {
        //not instantiable
    }

    /**
     * Creates the user profile API.
     *
     * @param context        the context
     * @param profileListeners listener registered for profile changes
     * @return the user profile API
     */
    public static UserProfileApi create(Context context, ProfileListener profileListeners) {
        // The faar ServiceRegistry serves as the ServiceRegistry of the new service.
        ServiceRegistry serviceProvider = ServiceRegistry.getInstance(context);
        // Reuses the process-wide factory, which the first caller's context creates.
        ConnectorFactory factory = getConnectorFactory(context);
        new ProfileConverter();
        return new UserProfileService(serviceProvider, factory, profileListeners);
    }

}
