/*
 * Unchecked plugin error; PluginManager wraps every reflective instantiation failure in it.
 */
package com.zalsavo.faar.plugin;

public final class PluginException extends RuntimeException {
    public PluginException(Exception cause) {
        super(cause);
    }

    public PluginException(String message) {
        super(message);
    }

    public PluginException() {
    }
}
