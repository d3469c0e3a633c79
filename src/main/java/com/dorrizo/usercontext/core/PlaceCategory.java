package com.dorrizo.usercontext.core;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Represents Place category which can be subscribed for receiving events.
 * Particular category can be enabled or disabled.
 */
public interface PlaceCategory {

    /**
     *
     * @return id of this category
     */
    String getId();

    /**
     *
     * @return display name for this category
     */
    String getName();

    /**
     *
     * @return icon suitable for this category
     */
    Bitmap getIcon();

    /**
     * used for subscribing/canceling of eventing for this category
     */
    void setEnabled(boolean state);

    /**
     *
     * @return true if events for this category are to be received
     */
    boolean isEnabled();

    /**
     * @return direct Nodes to this PlaceCategory
     */
    List<PlaceCategory> getChildren();
}
