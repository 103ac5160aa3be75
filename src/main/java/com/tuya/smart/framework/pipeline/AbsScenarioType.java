package com.tuya.smart.framework.pipeline;

/**
 * A business scenario whose pipeline the module config lists under PIPE_LINE_BUSINESS_ plus the
 * scenario class's name; PipeLineManager.startApplicationScenarioPipeLine runs it.
 */
public abstract class AbsScenarioType {
}
