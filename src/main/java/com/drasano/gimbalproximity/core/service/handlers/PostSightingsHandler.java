/*
 * Uploads a PostSightingsRequest for the receiver fixed at construction as a POST to
 * receivers/{uuid}/sightings with a Content-Encoding: gzip header. It passes the reply body to the
 * callback.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.EmptyResponse;
import com.drasano.gimbalproximity.core.service.protocol.PostSightingsRequest;

import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * Handles posting a list of sightings to the proximity service.
 */
public final class PostSightingsHandler extends RequestHandler {

    private static String contentEncodingHeader = "Content-Encoding";
    private static String gzipValue = "gzip";
    /**
     * Set once per handler, so each instance always posts to the same receiver's endpoint.
     */
    private String receiverUuid;

    public PostSightingsHandler(String receiverUuid) {
        this.receiverUuid = receiverUuid;
    }

    @Override
    public final void execute(Object data, ResultCallback callback, RestTemplate restTemplate) {
        PostSightingsRequest postRequest = (PostSightingsRequest) data;
        String url = buildSightingsUrl(receiverUuid);
        HttpHeaders headers = new HttpHeaders();
        // Adding this header does not compress anything by itself; it only declares gzip encoding
        // to the server.
        headers.add(contentEncodingHeader, gzipValue);
        HttpEntity<PostSightingsRequest> requestEntity = new HttpEntity<PostSightingsRequest>(postRequest, headers);

        // exchange sends the entity's headers along with the body; the empty map supplies no URI
        // template variables, so the URL is used as built.
        ResponseEntity<EmptyResponse> responseEntity = restTemplate.exchange(url, HttpMethod.POST, requestEntity,
                EmptyResponse.class, new HashMap<String, Object>());
        callback.onSuccess(responseEntity.getBody());
    }
}
