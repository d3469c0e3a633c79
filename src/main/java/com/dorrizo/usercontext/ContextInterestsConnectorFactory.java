package com.dorrizo.usercontext;

import android.content.Context;

import com.dorrizo.usercontext.connector.InterestPermission;
import com.dorrizo.usercontext.connector.InterestsConnector;
import com.dorrizo.usercontext.profile.service.InterestChangeNotifier;
import com.dorrizo.usercontext.profile.service.api.ProfileServiceFactory;
import com.dorrizo.usercontext.profile.service.api.UserProfileApi;
import com.dorrizo.usercontext.convert.privateplace.ProfileConverter;
import com.dorrizo.usercontext.plugin.InterestPermissionProvider;

/**
 * <pre>
 * Interests Connector Factory
 * 
 * This is a factory that instantiates a connector for the interests service
 * </pre>
 */
public class ContextInterestsConnectorFactory {

	/**
	 * Instantiate interests connector
	 * @param context
	 * @return
	 */
	public static ContextInterestsConnector get(Context context) {

		// Nothing is cached, so each call builds a new notifier, profile API and connector. The
		// same notifier instance is shared by the profile service and the returned connector.
		InterestChangeNotifier notifier = new InterestChangeNotifier(
				InterestPermissionProvider.getInstance(context),
				new ProfileConverter());
		
		// The InterestPermissionProvider instance serves both as the notifier's source and as the
		// permission check.
		final InterestPermission permission = InterestPermissionProvider.getInstance(context);

		final UserProfileApi act = ProfileServiceFactory.create(context, notifier);
		
		return new InterestsConnector(act, permission, notifier);
	}

}
