/*
 * Keeps the old version number it is given; exec currently performs no steps.
 */
package com.tuya.smart.personal.database.upgrade;

/**
 * 数据迁移
 *
 */
public class UpgradeHelper {

    private int oldVersion;

    public UpgradeHelper(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void exec() {
    }
}
