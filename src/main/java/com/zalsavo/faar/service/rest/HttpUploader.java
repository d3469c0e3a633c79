package com.zalsavo.faar.service.rest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts raw bytes over the shared authenticated client and returns the server's answer as text.
 */
public final class HttpUploader {

    private final DefaultHttpClient client;

    public HttpUploader(DefaultHttpClient client) {
        this.client = client;
    }

    /**
     * Throws HttpResponseException for a status of 300 or more, IOException when the server is
     * not reached.
     */
    public final String upload(String url, byte[] content) throws IOException {
        HttpPost post = new HttpPost(url);
        ByteArrayEntity entity = new ByteArrayEntity(content);
        entity.setContentType("text/plain; charset=UTF-8");
        post.setEntity(entity);
        HttpResponse response = client.execute(post);
        String answer = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
        int status = response.getStatusLine().getStatusCode();
        if (status >= 300) {
            throw new HttpResponseException(status, answer != null && answer.length() > 0 ? answer
                    : response.getStatusLine().getReasonPhrase());
        }
        return answer;
    }
}
