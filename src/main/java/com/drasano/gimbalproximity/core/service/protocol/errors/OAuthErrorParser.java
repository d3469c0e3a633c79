/*
 * Reads the body as an OAuth-style error and wraps it as an unknown-auth-failure ServerError, or
 * returns null when the JSON can't be mapped.
 */
package com.drasano.gimbalproximity.core.service.protocol.errors;

import com.ralrelix.proximity.ProximityError;
import com.drasano.gimbalproximity.core.error.ErrorCode;
import com.drasano.gimbalproximity.core.error.ProximityException;
import com.drasano.gimbalproximity.core.service.protocol.OAuthServerErrorResponse;
import com.drasano.gimbalproximity.core.service.protocol.ServerError;
import com.drasano.gimbalproximity.util.JsonHelper;

public final class OAuthErrorParser implements ErrorParser {

	@Override
	public ServerError parse(String json) {
		OAuthServerErrorResponse response = null;
		try {
			response = JsonHelper.fromJson(json, OAuthServerErrorResponse.class);
		} catch (ProximityException e) {
			// Only the JSON-parse error code is swallowed, which leaves response null so the next
			// parser can try; any other ProximityException propagates.
			if (!e.getErrorCode().equals(ErrorCode.PROXIMITY_INTERNAL_JSON_PARSE_ERROR)) {
				throw e;
			}
		}
		
		if (response != null) {
			// A null description is formatted as the text null, so an error "a" with no
			// description gives "a: null".
			String message = String.format("%s: %s", response.getError(), response.getErrorDescription());
			ServerError error = new ServerError();
			error.setCode(ProximityError.PROXIMITY_UNKNOWN_AUTH_FAILURE.getCode());
			error.setReason(message);
			return error;
		}
		
		return null;
	}
	
}
