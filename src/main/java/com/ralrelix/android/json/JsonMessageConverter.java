/*
 * Lets Spring's REST messaging read and write any type as application/json through a JsonMapper:
 * readInternal decodes the body text in the header's charset and parses it, and writeInternal
 * serialises the value and writes its UTF-8 bytes; mapper failures are rethrown as Spring's
 * not-readable or not-writable exceptions.
 */
package com.ralrelix.android.json;

import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.JsonWriteException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.util.FileCopyUtils;

/**
 * Reads and writes application/json bodies of any type through the given JsonMapper. Bodies are
 * written in UTF-8 and read in the charset of their content type, UTF-8 when it names none.
 */
public final class JsonMessageConverter extends AbstractHttpMessageConverter<Object> {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final JsonMapper mapper;

    public JsonMessageConverter(JsonMapper mapper) {
        super(new MediaType("application", "json", UTF8));
        this.mapper = mapper;
    }

    @Override
    protected boolean supports(Class<?> type) {
        // Every class is accepted, so whether this converter is used depends only on the
        // application/json media type.
        return true;
    }

    /**
     * An empty body reads as null.
     */
    @Override
    protected Object readInternal(Class<?> type, HttpInputMessage inputMessage) throws IOException {
        MediaType contentType = inputMessage.getHeaders().getContentType();
        // For example, a Content-Type of application/json;charset=ISO-8859-1 decodes in
        // ISO-8859-1; no header or no charset falls back to UTF-8.
        Charset charset = (contentType != null && contentType.getCharSet() != null)
                ? contentType.getCharSet() : UTF8;
        String body = FileCopyUtils.copyToString(new InputStreamReader(inputMessage.getBody(), charset));
        // Whitespace-only text is treated as no body, since parsing it would fail.
        if (body.trim().length() == 0) {
            return null;
        }
        try {
            return mapper.readValue(type, body);
        } catch (JSONException e) {
            throw new HttpMessageNotReadableException("Could not read JSON: " + e.getMessage(), e);
        }
    }

    @Override
    protected void writeInternal(Object value, HttpOutputMessage outputMessage) throws IOException {
        try {
            // Always UTF-8, matching the charset of the media type passed to the superclass.
            outputMessage.getBody().write(mapper.writeValueAsString(value).getBytes(UTF8));
        } catch (JsonWriteException e) {
            throw new HttpMessageNotWritableException("Could not write JSON: " + e.getMessage(), e);
        }
    }
}
