package com.dorrizo.usercontext.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * An application event to log: a type, an optional time in epoch milliseconds and string
 * attributes.
 */
public class AnalyticEvent {

    private final String type;
    private Long time;
    private final Map<String, String> attributes = new HashMap<String, String>();

    public AnalyticEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * True when no attribute has a null name or value; an invalid event is logged without its
     * attributes.
     */
    public boolean checkValidity() {
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Read by the analytics converter through reflection, so it stays out of the public API.
     */
    private Map<String, String> getAttributes() {
        return attributes;
    }
}
