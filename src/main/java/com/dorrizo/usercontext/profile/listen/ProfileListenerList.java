/*
 * Listener set of ProfileListener instances, with all behavior inherited from ListenerSet.
 */
package com.dorrizo.usercontext.profile.listen;

import com.zalsavo.faar.service.util.ListenerSet;

public final class ProfileListenerList extends ListenerSet<ProfileListener> {
}
