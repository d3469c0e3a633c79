package com.drasano.gimbalproximity.core.service.protocol.errors;

import com.drasano.gimbalproximity.ProximityCode;
import com.drasano.gimbalproximity.core.service.protocol.ServerError;

/**
 * Fallback parser that never returns null. The raw body becomes the reason unchanged.
 */
public final class UnknownErrorParser implements ErrorParser {

	@Override
	public ServerError parse(String json) {
		ServerError error = new ServerError();
		error.setCode(ProximityCode.PROXIMITY_UNKNOWN_TYPE.getCode());
		error.setReason(json);
		return error;
	}
	
}
