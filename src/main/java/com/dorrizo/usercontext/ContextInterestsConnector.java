package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.AppNotEnabledException;
import com.dorrizo.usercontext.protocol.NoPermissionException;
import com.dorrizo.usercontext.protocol.profile.CustomAttributes;
import com.dorrizo.usercontext.protocol.profile.Profile;

/**
 * Gives access to the user's interest profile and custom attributes.
 */
public interface ContextInterestsConnector extends ConnectorPermissionChangeNotifier {

	void requestProfile(Callback<Profile> callback);

	void addInterestChangeListener(InterestChangeListener listener);

	void removeInterestChangeListener(InterestChangeListener listener);

	/**
	 * @return true while the interest permission is granted and the user is subscribed.
	 */
	boolean isPermissionEnabled();

	void setCustomAttributes(CustomAttributes customAttributes) throws AppNotEnabledException,
			NoPermissionException;

	CustomAttributes getCustomAttributes() throws AppNotEnabledException, NoPermissionException;
}
