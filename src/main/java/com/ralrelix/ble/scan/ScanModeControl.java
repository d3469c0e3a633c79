package com.ralrelix.ble.scan;

/**
 * Switches scanning between fast mode (app in the foreground) and normal mode (in the background).
 */
public interface ScanModeControl {

    void setFastMode();

    void setNormalMode();
}
