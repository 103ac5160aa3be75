/*
 * addTask and execute each return the manager, so tasks can be added and the run started in one
 * chain, then await called.
 */
package com.tuya.smart.pipelinemanager.core;

import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;

/**
 * Runs a set of pipeline tasks, each after the tasks it depends on.
 */
public interface ITaskManager {
    /**
     * Returns this manager so calls can be chained.
     */
    ITaskManager addTask(AbsPipelineTask task);

    ITaskManager execute();

    /**
     * Blocks until every async task whose needWait() is true has finished.
     */
    void await();
}
