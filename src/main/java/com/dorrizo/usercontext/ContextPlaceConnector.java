package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.protocol.PrivatePointOfInterest;

import java.util.List;

/**
 * <pre>
 * {@link ContextPlaceConnector} This class defines core SDK functionality
 * defining functions to access place information.
 * </pre>
 */
public interface ContextPlaceConnector extends ConnectorPermissionChangeNotifier, ContextPlaceEventNotifier, ContextPlaceNotifier {

	/**
	 * Reports place permission. Background permission is queried separately through
	 * isBackgroundPermissionEnabled.
	 */
	public boolean isPermissionEnabled();

	/**
	 * Checked separately from isPermissionEnabled, so one can be granted while the other is not.
	 */
	public boolean isBackgroundPermissionEnabled();

	/**
	 * Request the service to publish the latest place events.
	 */
	@Deprecated
	void requestLatestPlaceEvents(Callback<List<PlaceEvent>> callback);

	/**
	 * Obtain all places accessible to the client (private and organization level
	 * place definitions and POIs).
	 * 
	 * @param callback
	 *          . If found all results are returned in a single response.
	 */
	void allPlaces(Callback<List<Place>> callback);

	/**
	 * Create a new private place.
	 * 
	 * @param place
	 *          . Fields assigned within place will be used for the create.
	 * @param callback
	 */
	void createPlace(Place place, Callback<Place> callback);

	/**
	 * Update an existing private place.
	 * 
	 * @param place
	 *          . Fields assigned within place will be used to update the record
	 *          with the object's identifier.
	 * @param callback
	 */
	void updatePlace(Place place, Callback<Place> callback);

	/**
	 * Delete an existing private place.
	 * 
	 * @param placeId
	 *          . Object identifier.
	 * @param callback
	 */
	void deletePlace(final Long placeId, Callback<Void> callback);

	/**
	 * Obtain all organization places accessible to the client (organization
	 * level place definitions and POIs).
	 * 
	 * @param callback
	 *          . If found all results are returned in a single response.
	 */
	void allOrganizationPlaces(Callback<List<Place>> callback);

	/**
	 * Obtain all private Points of Interest accessible to the client.
	 * 
	 * @param callback
	 *          invoked with result
	 */
	void allPrivatePointsOfInterest(Callback<List<PrivatePointOfInterest>> callback);


	/**
	 * Changes the performance level of place monitoring service.
	 * @param newPlacePerformanceLevel
	 */
	void setPerformanceLevel(PlacePerformanceLevel newPlacePerformanceLevel);

	/**
	 * Check if monitor places when allowed set.
	 * 
	 * @return True, if foreground place monitoring.
	 */
	boolean isMonitoringPlacesWhenAllowed();

	/**
	 * Start service to monitor Place events in foreground.
	 */
	void monitorPlacesWhenAllowed();

	/**
	 * Stops service place monitoring of Place events in foreground.
	 */
	void dontMonitorPlacesWhenAllowed();

	/**
	 * Start service to monitor Place events in Background.
	 */
	void monitorPlacesInBackground();

	/**
	 * Stops service place monitoring to monitor Place events in Background.
	 */
	void dontMonitorPlacesInBackground();

	/**
	 * Check if monitor places in background set.
	 * 
	 * @return True, if background monitoring is set.
	 */
	boolean isMonitoringPlacesInBackground();


	/**
	 * Adds a PlaceMonitoringFilter filter to listen to Place events.
	 */
	void addPlaceMonitorFilter(ContextPlaceMonitoringFilter filter);
	
	/**
	 * Counterpart of addPlaceMonitorFilter. Pass the filter object that was added.
	 */
	void removePlaceMonitorFilter(ContextPlaceMonitoringFilter filter);

}
