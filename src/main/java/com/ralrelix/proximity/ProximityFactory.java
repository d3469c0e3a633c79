package com.ralrelix.proximity;

import com.drasano.gimbalproximity.core.visit.ProximityVisitManager;

/**
 * The core proximity SDK factory used for creating
 * {@link VisitManager} instances
 */
public class ProximityFactory {
	private static ProximityFactory instance = null;

	private ProximityFactory() {

	}

	/**
	 * Created lazily on the first call. Every later call returns that same instance.
	 */
	public static ProximityFactory getInstance() {
		if (instance == null) {
			instance = new ProximityFactory();
		}
		return instance;
	}

	/**
	 * creates Proximity VisitManager
	 * 
	 * @return VisitManager
	 */
	public VisitManager createVisitManager() {
		// Each call returns a new, separate manager.
		return new ProximityVisitManager();
	}
}
