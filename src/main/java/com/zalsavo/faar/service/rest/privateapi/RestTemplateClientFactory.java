/*
 * Builds one Spring RestTemplate on a given Apache client and hands out RestClientImpl wrappers
 * that all share it. Whatever the client is configured with, such as timeouts or preemptive
 * credentials, applies to every RestClient returned.
 */
package com.zalsavo.faar.service.rest.privateapi;

import com.ralrelix.android.json.JsonMessageConverter;
import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.ProtocolMapperFactory;
import com.zalsavo.faar.service.ErrorHandler;
import com.zalsavo.faar.service.rest.RestClientImpl;
import com.zalsavo.faar.service.util.JsonDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

public final class RestTemplateClientFactory implements RestClientFactory {

    private final RestTemplate restTemplate;
    private final DefaultHttpClient httpClient;
    private final UserAgentBuilder userAgentBuilder;

    public RestTemplateClientFactory(DefaultHttpClient httpClient, UserAgentBuilder userAgentBuilder) {
        this.httpClient = httpClient;
        this.userAgentBuilder = userAgentBuilder;

        final JsonMapper mapper = ProtocolMapperFactory.create();
        final List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
        // Only this JSON converter is registered; setMessageConverters replaces the template's
        // defaults, so bodies are read and written through the protocol mapper.
        converters.add(new JsonMessageConverter(mapper));

        restTemplate = new RestTemplate();
        restTemplate.setMessageConverters(converters);
        // Error responses go to ErrorHandler, which receives Spring's default handler and a JSON
        // deserializer built on a separate mapper instance.
        restTemplate.setErrorHandler(new ErrorHandler(new DefaultResponseErrorHandler(), new JsonDeserializer(ProtocolMapperFactory.create())));
        // Requests run through the injected client, so its connection settings and credentials
        // govern every call.
        restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory(this.httpClient));
    }

    @Override
    public final RestClient getRestClient() {
        // Each call returns a new wrapper, but the template and user-agent builder underneath stay
        // the same.
        return new RestClientImpl(restTemplate, userAgentBuilder);
    }
}
