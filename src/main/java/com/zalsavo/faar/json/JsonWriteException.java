package com.zalsavo.faar.json;

/**
 * Thrown by JsonMapper.writeValueAsString when an object cannot be written as JSON.
 */
public class JsonWriteException extends Exception {

    private static final long serialVersionUID = 1L;

    public JsonWriteException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
