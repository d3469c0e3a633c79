package com.drasano.gimbalproximity.core.service.protocol;

/**
 * Response type of requests whose answer carries no data.
 */
public class EmptyResponse {
}
