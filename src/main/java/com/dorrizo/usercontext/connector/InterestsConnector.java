/*
 * Exposes the interest feature by delegating to three collaborators given in the constructor: a
 * UserProfileApi for profile data, an InterestPermission for the permission state and its
 * listeners, and an InterestChangeNotifier for interest change listeners. Only the custom
 * attribute methods call requireEnabled before reaching the profile service. requestProfile hands
 * the call straight on, with the callback wrapped in a CallbackHandler.
 */
package com.dorrizo.usercontext.connector;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.ContextInterestsConnector;
import com.dorrizo.usercontext.InterestChangeListener;
import com.dorrizo.usercontext.profile.service.InterestChangeNotifier;
import com.dorrizo.usercontext.profile.service.api.UserProfileApi;
import com.dorrizo.usercontext.util.CallbackHandler;
import com.dorrizo.usercontext.protocol.AppNotEnabledException;
import com.dorrizo.usercontext.protocol.NoPermissionException;
import com.dorrizo.usercontext.protocol.profile.CustomAttributes;
import com.dorrizo.usercontext.protocol.profile.Profile;

/**
 * Connector implementation which connects with associated plugin to perform
 * operations on interest feature.
 */
public final class InterestsConnector implements ContextInterestsConnector {
	private final UserProfileApi profileService;
	private InterestPermission interestPermission;
	private InterestChangeNotifier interestChangeRegistry;

	public InterestsConnector(final UserProfileApi profileService,
			InterestPermission interestPermission,
			InterestChangeNotifier interestChangeRegistry) {
		this.profileService = profileService;
		this.interestPermission = interestPermission;
		this.interestChangeRegistry = interestChangeRegistry;
	}

	@Override
	public final void requestProfile(Callback<Profile> callback) {
		// Unlike the custom attribute methods, this does not call requireEnabled before asking the
		// profile service.
		profileService.getProfile(new CallbackHandler(callback));
	}

	@Override
	public final void addConnectorPermissionChangeListener(
			ConnectorPermissionChangeListener listener) {
		// Permission listeners are held by the InterestPermission itself, so they hear every
		// change it dispatches, including those that also go to ConnectorStatusRegistry.
		interestPermission.addListener(listener);
	}

	@Override
	public final void removeConnectorPermissionChangeListener(
			ConnectorPermissionChangeListener listener) {
		interestPermission.removeListener(listener);
	}

	@Override
	public final void addInterestChangeListener(InterestChangeListener listener) {
		interestChangeRegistry.addListener(listener);
	}

	@Override
	public final void removeInterestChangeListener(
			InterestChangeListener listener) {
		interestChangeRegistry.removeListener(listener);
	}

	@Override
	public final boolean isPermissionEnabled() {
		// Returns the permission's isActive state without throwing, unlike the requireEnabled
		// checks below.
		return interestPermission.isActive();
	}

	@Override
	public final void setCustomAttributes(CustomAttributes customAttributes)
			throws AppNotEnabledException, NoPermissionException {
		// The check runs first so that, when it throws, the attributes never reach the profile
		// service.
		interestPermission.requireEnabled();
		profileService.setCustomAttributes(customAttributes);
	}

	@Override
	public final CustomAttributes getCustomAttributes()
			throws AppNotEnabledException, NoPermissionException {
		// The same guard applies to reads: when requireEnabled throws, the caller gets the
		// exception instead of a value.
		interestPermission.requireEnabled();
		return profileService.getCustomAttributes();
	}
}
