/*
 * Static facade that holds pipeline name constants and forwards each start call unchanged to
 * PipeLineManagerImpl; it keeps no state of its own.
 */
package com.tuya.smart.api.start;

import com.tuya.smart.framework.pipeline.PipeLineManagerImpl;

/**
 * 管线定义管理类
 *
 */
public class PipeLineManager {

    public static final String PIPE_LINE_APPLICATION_START = "PIPELINE_APPLICATION_START";

    public static final String PIPE_LINE_APPLICATION_SYNC = "PIPE_LINE_APPLICATION_SYNC";

    public static final String PIPE_LINE_APPLICATION_ASYNC = "PIPE_LINE_APPLICATION_ASYNC";

    public static final String PIPE_LINE_TAB_LAUNCHER_STARTED = "PIPE_LINE_TAB_LAUNCHER_STARTED";

    //业务管线前缀
    public static final String PIPE_LINE_BUSINESS = "PIPE_LINE_BUSINESS_";

    public static void startTabLauncherPipeLine() {
        PipeLineManagerImpl.startTabLauncherPipeLine();
    }

    public static void startApplicationPipeLine() {
        PipeLineManagerImpl.startApplicationPipeLine();
    }

    /**
     * 开启场景触发的管线
     *
     * @param scenarioPipeline 名字
     */
    public static void startApplicationScenarioPipeLine(String scenarioPipeline) {
        // The scenario name is passed through as given, with no null or empty check here.
        PipeLineManagerImpl.startScenarioPipeLine(scenarioPipeline);
    }

}
