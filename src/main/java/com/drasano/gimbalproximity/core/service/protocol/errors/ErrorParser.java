/*
 * Turns a JSON error body into a ServerError, or null if unrecognized.
 */
package com.drasano.gimbalproximity.core.service.protocol.errors;

import com.drasano.gimbalproximity.core.service.protocol.ServerError;

public interface ErrorParser {
	
	public ServerError parse(String json);
	
}
