/*
 * Narrow view of the service locator that exposes only the visit tracker.
 */
package com.drasano.gimbalproximity.core.service;

import com.drasano.gimbalproximity.core.visit.VisitTracker;

public interface ServiceProvider {

	VisitTracker getVisitTracker();

}
