package com.zalsavo.faar.lifecycle.analytics;

/**
 * Names the log of the analytics path: the events apps log and their conversion for upload
 * (AnalyticEventAttributes logs under it). The uploads themselves are AnalyticsJob's.
 */
public final class AnalyticsManager {

    private AnalyticsManager() {
    }
}
