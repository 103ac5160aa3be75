/*
 * Holds one flag that starts false and becomes true once setupMemory is called; nothing here sets
 * it back.
 */
package com.tuya.smart.panel.react_native.utils;

public class ConstructLocalInfoHelper {
    private static ConstructLocalInfoHelper instance;

    private ConstructLocalInfoHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ConstructLocalInfoHelper getInstance() {
        if (instance == null) {
            instance = new ConstructLocalInfoHelper();
        }
        return instance;
    }

    public void setupMemory() {
        mMemoryValidated = true;
    }

    public boolean isMemoryValidated() {
        return mMemoryValidated;
    }

    private boolean mMemoryValidated;

    public static final String RESTORE_LOCAL_INFO_FLAG = "restore";
}
