/*
 * builder() returns a new Builder each time. Each createManager call makes a new InnerTaskManager
 * behind the ITaskManager type.
 */
package com.tuya.smart.pipelinemanager.core;

/**
 * Makes task managers.
 */
public class TYTaskManager {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public ITaskManager createManager() {
            return new InnerTaskManager();
        }
    }
}
