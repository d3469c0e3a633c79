package com.zalsavo.faar.service.rules;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads the rules file over HTTP and sends the caller's current version in an ETag request
 * header.
 */
public class RulesFetcher {

    private static final Logger logger = LoggerFactory.getLogger(RulesFetcher.class);

    private final DefaultHttpClient httpClient;

    public RulesFetcher(final DefaultHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public final String fetchRules(String gdsUrl, String oldVersion, FileOutputStream tempFileOutputStream) throws IOException {
        
        logger.debug("GET - {}", gdsUrl);

        final HttpGet get = new HttpGet(gdsUrl);
        get.addHeader("ETag", oldVersion);
        final HttpResponse response = this.httpClient.execute(get);
        final int statusCode = response.getStatusLine().getStatusCode();

        logger.debug("Requested rules file update from version {} - status: {}", oldVersion, Integer.valueOf(statusCode));

        // Only a 200 response body is written to the stream. Any other status writes nothing, and
        // its body is read to the end so the connection goes back to the client's pool.
        if (statusCode == HttpStatus.SC_OK) {
            writeRulesFile(tempFileOutputStream, response);
        } else if (response.getEntity() != null) {
            response.getEntity().consumeContent();
        }

        // The returned version comes from the response's Etag header. If that header is absent,
        // the old version is returned and the caller sees no change.
        final Header etagHeader = response.getFirstHeader("Etag");

        if (etagHeader == null) {
            logger.debug("Old rules file still valid - version: {}", oldVersion);

            return oldVersion;
        }

        logger.debug("New rules file version: {}", etagHeader.getValue());

        return etagHeader.getValue();
    }

    /**
     * Copies the body in 1024-byte chunks. Both streams are closed in the finally block even if a
     * read fails, so the caller's stream is finished after this call.
     */
    private static void writeRulesFile(FileOutputStream tempFileOutputStream, HttpResponse response)
            throws IOException {

        final InputStream in = response.getEntity().getContent();
        int read;
        byte[] buffer = new byte[1024];

        try {
            while ((read = in.read(buffer)) != -1) {
                logger.debug("reading rules........");
                tempFileOutputStream.write(buffer, 0, read);
            }
        } finally {
            tempFileOutputStream.close();
            in.close();
        }
    }
}
