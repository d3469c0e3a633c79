package com.ralrelix.proximity;

/**
 * The Transmitter methods allow for accessing the properties associated with
 * transmitters. <br>
 * 
 */
public interface Transmitter {
	/**
	 * getIdentifier method returns String property representing the unique tag
	 * associated with the transmitter during its current sighting
	 * 
	 * @return the unique tag generated for the transmitter
	 */
	public String getIdentifier();

	/**
	 * getName method returns String property representing the name associated
	 * with the transmitter during its current sighting
	 * 
	 * @return the name string stored with the transmitter
	 */
	public String getName();

	/**
	 * getOwnerId method returns String property representing the unique tag of
	 * the parent/sharing proximity app
	 * 
	 * @return the ownerId from the parent/sharing proximity app
	 */
	public String getOwnerId();

	/**
	 * getIconUrl method returns string property of the path to the icon
	 * associated with the URL field of the transmitter
	 * 
	 * @return iconURL
	 */
	public String getIconUrl();

	/**
	 * getBattery method returns integer property of the battery value
	 * associated with the metrics field of the transmitter
	 * 
	 * @return an integer indicating the value of battery metrics of the
	 *         transmitter
	 */
	public Integer getBattery();

	/**
	 * getTemperature method returns integer property of the temperature value
	 * associated with the metrics field of the transmitter
	 * 
	 * @return an integer indicating the value of temp metrics of the transmitter
	 */
	public Integer getTemperature();
}
