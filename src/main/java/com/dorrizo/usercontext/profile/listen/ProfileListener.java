/*
 * Callback interface receiving the new profile each time it changes.
 */
package com.dorrizo.usercontext.profile.listen;

import com.zalsavo.faar.protocol.profile.Profile;

public interface ProfileListener {
    void onProfileChanged(Profile profile);
}
