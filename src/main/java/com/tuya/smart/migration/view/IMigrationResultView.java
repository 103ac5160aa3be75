/*
 * Screen contract for a migration's outcome: success or failure, each with description text.
 */
package com.tuya.smart.migration.view;

public interface IMigrationResultView {
    void showSuccess(String desc);

    void showFailed(String desc);
}
