package com.tuya.smart.api.start;

import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;

/**
 * A pipeline step named in the module config; runs on the main thread unless the config moves it.
 */
public abstract class AbstractPipeLineRunnable extends AbsPipelineTask {
}
