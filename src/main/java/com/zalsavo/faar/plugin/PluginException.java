package com.zalsavo.faar.plugin;

/**
 * Unchecked, so reflective plugin failures can be rethrown without being declared.
 */
public final class PluginException extends RuntimeException {
    public PluginException(Exception paramException) {
        super(paramException);
    }

    public PluginException(String paramMsg) {
        super(paramMsg);
    }

    public PluginException() {
    }
}
