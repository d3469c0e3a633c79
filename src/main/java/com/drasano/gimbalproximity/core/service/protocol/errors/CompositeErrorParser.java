/*
 * Tries three error parsers in a fixed order and returns the first non-null result; the last one
 * never returns null, so a result always comes back unless a parser throws.
 */
package com.drasano.gimbalproximity.core.service.protocol.errors;

import com.drasano.gimbalproximity.core.service.protocol.ServerError;

public final class CompositeErrorParser implements ErrorParser {

	@Override
	public ServerError parse(String json) {
		ErrorParser[] parsers = new ErrorParser[] {
			new ServerErrorResponseParser(),
			new OAuthErrorParser(),
			new UnknownErrorParser()
		};

		ServerError error = null;
		for (ErrorParser parser : parsers) {
			error = parser.parse(json);
			if (error != null) {
				break;
			}
		}
		
		return error;
	}
	
}
