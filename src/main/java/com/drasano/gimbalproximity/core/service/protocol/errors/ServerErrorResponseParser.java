/*
 * Maps the body onto the server's own error envelope and returns its embedded ServerError, or null
 * when the JSON can't be parsed.
 */
package com.drasano.gimbalproximity.core.service.protocol.errors;

import com.drasano.gimbalproximity.core.error.ErrorCode;
import com.drasano.gimbalproximity.core.error.ProximityException;
import com.drasano.gimbalproximity.core.service.protocol.ServerError;
import com.drasano.gimbalproximity.core.service.protocol.ServerErrorResponse;
import com.drasano.gimbalproximity.util.JsonHelper;

public final class ServerErrorResponseParser implements ErrorParser {

	@Override
	public ServerError parse(String json) {
		ServerErrorResponse response = null;
		try {
			response = JsonHelper.fromJson(json, ServerErrorResponse.class);
		} catch (ProximityException e) {
			if (!e.getErrorCode().equals(ErrorCode.PROXIMITY_INTERNAL_JSON_PARSE_ERROR)) {
				throw e;
			}
		}
		// The embedded error may itself be null, which the composite treats like a mismatch and
		// moves on to the next parser.
		return (response != null) ? response.getError() : null;
	}
	
}
