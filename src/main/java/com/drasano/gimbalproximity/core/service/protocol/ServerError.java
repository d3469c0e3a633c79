package com.drasano.gimbalproximity.core.service.protocol;

/**
 * An error reported by the proximity server: a code and its reason.
 */
public class ServerError {

    private int code;

    private String reason;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
