/*
 * A single resolution step that returns true when it has handled the sighting, which stops the
 * chain.
 */
package com.drasano.gimbalproximity.core.sighting.resolver;

import com.drasano.gimbalproximity.core.sighting.Sighting;

public interface ResolverStrategy {


    public abstract boolean resolve(Sighting sighting, String receiverId);

}
