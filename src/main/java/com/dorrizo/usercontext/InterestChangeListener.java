package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.profile.Profile;

/**
 * Receives the user's interest profile whenever it changes.
 */
public interface InterestChangeListener {

	void interestChanged(Profile profile);
}
