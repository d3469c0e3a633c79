/*
 * Fallback parser that never returns null: it wraps the raw body unchanged as the reason under the
 * unknown-type code, so it must come last.
 */
package com.drasano.gimbalproximity.core.service.protocol.errors;

import com.ralrelix.proximity.ProximityError;
import com.drasano.gimbalproximity.core.service.protocol.ServerError;

public final class UnknownErrorParser implements ErrorParser {

	@Override
	public ServerError parse(String json) {
		ServerError error = new ServerError();
		error.setCode(ProximityError.PROXIMITY_UNKNOWN_TYPE.getCode());
		error.setReason(json);
		return error;
	}
	
}
