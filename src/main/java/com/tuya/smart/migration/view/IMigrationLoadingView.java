/*
 * Screen contract for migration progress: source and target device icons, plus state text.
 */
package com.tuya.smart.migration.view;

public interface IMigrationLoadingView {
    void showDeviceIcon(String sourceUrl, String targetUrl);

    void refreshState(String state);
}
