package com.dorrizo.usercontext.core;

/**
 * Holder of the shared gimbal service registry, making it accessible to other parts of the sdk.
 */
public final class ServiceHolder {

	/**
	 * Mutable static field: null until something assigns it, and any code can replace it.
	 */
	public static ServiceRegistry services;

}
