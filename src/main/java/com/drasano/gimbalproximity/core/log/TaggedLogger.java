/*
 * Wraps an SLF4J logger so callers pass String.format patterns such as %s and %d instead of SLF4J
 * {} placeholders. Each method checks whether its level is enabled before formatting, so a
 * disabled level costs no formatting work, while errorWithCause hands the throwable to SLF4J so
 * its stack trace is logged.
 */
package com.drasano.gimbalproximity.core.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TaggedLogger {

    private Logger logger;

    /**
     * The name picks the SLF4J logger, and with it the configured level that applies.
     */
    public TaggedLogger(String name) {
        logger = LoggerFactory.getLogger(name);
    }

    /**
     * A pattern that does not match its arguments, such as %d given a String, makes String.format
     * throw instead of logging.
     */
    public final void trace(String format, Object... vals) {
        if (logger.isTraceEnabled()) {
            logger.trace(String.format(format, vals));
        }
    }

    private boolean isDebugLogging() {
        return logger.isDebugEnabled();
    }

    /**
     * Calls with one or two arguments bind to these fixed-arity overloads, so no varargs array is
     * built at the call site.
     */
    public final void debug(String format, Object one) {
        if (isDebugLogging()) {
            logger.debug(String.format(format, one));
        }
    }

    public final void debug(String format, Object one, Object two) {
        if (isDebugLogging()) {
            logger.debug(String.format(format, one, two));
        }
    }

    public final void debug(String format, Object... vals) {
        if (isDebugLogging()) {
            logger.debug(String.format(format, vals));
        }
    }

    public final void info(String format, Object... vals) {
        if (logger.isInfoEnabled()) {
            logger.info(String.format(format, vals));
        }
    }

    public final void warn(String format, Object... vals) {
        if (logger.isWarnEnabled()) {
            logger.warn(String.format(format, vals));
        }
    }

    private boolean isErrorLogging() {
        return logger.isErrorEnabled();
    }

    public final void error(String format, Object... vals) {
        if (isErrorLogging()) {
            logger.error(String.format(format, vals));
        }
    }

    public final void errorWithCause(String msg, Throwable cause) {
        if (isErrorLogging()) {
            logger.error(msg, cause);
        }
    }

    public TaggedLogger() {
    }
}
