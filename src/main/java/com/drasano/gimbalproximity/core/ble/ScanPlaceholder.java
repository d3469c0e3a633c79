package com.drasano.gimbalproximity.core.ble;

/**
 * Empty placeholder class.
 */
public final class ScanPlaceholder {
}
