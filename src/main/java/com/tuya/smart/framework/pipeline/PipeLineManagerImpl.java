/*
 * Runs startup pipelines: lists of class names that ModuleConfigLoader's pipeline map holds under
 * fixed keys. Each class is loaded through AppUtils' class loader and instantiated. Scenario and
 * application-start pipelines become tasks on a new ITaskManager, with dependencies taken from the
 * pipeline deps map, and the calling thread blocks in await until the tasks finish. The
 * tab-launcher pipeline instead posts each runnable to SmartExecutor without waiting. In every
 * path, a class that fails to load or has the wrong type is logged and skipped, and the rest of
 * the list still runs.
 */
package com.tuya.smart.framework.pipeline;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;
import com.tuya.smart.pipelinemanager.core.ITaskManager;
import com.tuya.smart.pipelinemanager.core.TYTaskManager;
import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;

import java.util.List;
import java.util.Map;

public class PipeLineManagerImpl {

    private static final String TAG = "PipeLineManager";
    /**
     * Set before the pipeline runs and never cleared, so later calls return early even if the
     * first found no list to run.
     */
    private static volatile boolean sTabLauncherPipeLineStarted = false;

    /**
     * start business scenario pipe line from map(key:PIPE_LINE_BUSINESS_ + scenarioType,value:pipeline list)
     */
    public static void startScenarioPipeLine(final String scenarioType) {
        try {
            // scenarioType must be a fully qualified class name, and this lookup uses
            // Class.forName rather than AppUtils' class loader.
            Class<?> scenarioClz = Class.forName(scenarioType);
            Class superClz = scenarioClz.getSuperclass();
            // Only a direct subclass of AbsScenarioType passes; a class two levels below it does
            // nothing.
            if (superClz != null && superClz.equals(AbsScenarioType.class)) {
                Map<String, List<String>> pipeline = ModuleConfigLoader.getInstance().getPipeLineMap();
                // The key embeds the full class name. For example, "a.b.Idle" gives
                // "PIPE_LINE_BUSINESS_a.b.Idle".
                String scenarioName = "PIPE_LINE_BUSINESS_" + scenarioType;
                if (pipeline != null && pipeline.get(scenarioName) != null) {
                    List<String> idlePipeLine = pipeline.get(scenarioName);
                    runScenarioPipeLine(idlePipeLine);
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "can not found class " + scenarioType);
        }
    }

    /**
     * 按依赖关系执行场景pipeLine，并同步等待全部执行完成
     */
    private static void runScenarioPipeLine(List<String> scenarioPipelines) {
        Map<String, List<String>> pipeDepMap = ModuleConfigLoader.getInstance().getPipeLineDepsMap();
        ITaskManager manager = TYTaskManager.builder().createManager();
        if (scenarioPipelines != null && !scenarioPipelines.isEmpty()) {
            for (String s : scenarioPipelines) {
                List<String> depList;
                // Without a deps map, each task is added with a null dependency list.
                if (pipeDepMap == null) {
                    depList = null;
                } else {
                    depList = pipeDepMap.get(s);
                }
                try {
                    Object runnableObject = AppUtils.getClassLoader().loadClass(s).newInstance();
                    if (runnableObject instanceof AbsPipelineTask) {
                        manager.addTask(((AbsPipelineTask) runnableObject).addDepend(depList));
                    } else {
                        LogUtil.e(TAG, "scenario pipeLine is not AbsPipelineTask: " + s);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Load pipe line failed: " + s, e);
                }
            }
        }
        // Execute and await run even when no task was added. await blocks the calling thread until
        // the added tasks complete.
        manager.execute();
        manager.await();
    }

    /**
     * Returns null when there is no map or no sync entry; callers check for both null and empty.
     */
    private static List<String> collectSyncPipeLine() {
        LogUtil.d(TAG, "collectSyncPipeLine");
        List<String> appPipeLine = null;
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_APPLICATION_SYNC") != null) {
            appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_SYNC");
        }
        return appPipeLine;
    }

    private static List<String> collectAsyncPipeLine() {
        LogUtil.d(TAG, "collectAsyncPipeLine");
        List<String> appPipeLine = null;
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_APPLICATION_ASYNC") != null) {
            appPipeLine = pipeLine.get("PIPE_LINE_APPLICATION_ASYNC");
        }
        return appPipeLine;
    }

    /**
     * Fire-and-forget: tasks are posted, and this method returns without waiting for them.
     */
    public static void startTabLauncherPipeLine() {
        LogUtil.d(TAG, "startTabLauncherPipeLine");
        if (sTabLauncherPipeLineStarted) {
            LogUtil.e(TAG, "startTabLauncherPipeLine has started, return");
            return;
        }
        // The check and the set are separate steps, not one atomic operation.
        sTabLauncherPipeLineStarted = true;
        List<String> appPipeLine = null;
        Map<String, List<String>> pipeLine = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLine != null && pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED") != null) {
            appPipeLine = pipeLine.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
            runPipeLineOnExecutor(appPipeLine);
        }
    }

    /**
     * pipeLineList must be non-null, which the single caller ensures by checking the map entry
     * first.
     */
    private static void runPipeLineOnExecutor(List<String> pipeLineList) {
        for (final String s : pipeLineList) {
            try {
                // Declared final so the anonymous runnable below can capture it.
                final Object runnableObject = AppUtils.getClassLoader().loadClass(s).newInstance();
                if (runnableObject instanceof AbstractPipeLineRunnable) {
                    // Each task is tagged with its class name, and this method does not wait for
                    // it to run.
                    SmartExecutor.getInstance().postTask(
                            new SmartExecutor.TaggedRunnable(s) {
                                @Override
                                public void run() {
                                    ((AbstractPipeLineRunnable) runnableObject).run();
                                }
                            });
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + s);
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "Load pipe line failed: " + s, e);
            }

        }
    }

    /**
     * Runs only the classes listed under the start key. The sync and async lists only decide which
     * scheduler a start pipeline gets, so a class listed only there is not run by this method.
     */
    public static void startApplicationPipeLine() {
        ITaskManager manager = TYTaskManager.builder().createManager();
        String startScence = "PIPE_LINE_BUSINESS_PIPELINE_APPLICATION_START";
        String asyncScence = "PIPE_LINE_APPLICATION_ASYNC";
        String syncScence = "PIPE_LINE_APPLICATION_SYNC";

        Map<String, List<String>> pipeMap = ModuleConfigLoader.getInstance().getPipeLineMap();
        Map<String, List<String>> pipeDepMap = ModuleConfigLoader.getInstance().getPipeLineDepsMap();
        // Without a pipeline map nothing runs, and no manager task is executed.
        if (pipeMap == null) return;
        List<String> startPipes = pipeMap.get(startScence);   //启动阶段pipeLine
        List<String> syncList = pipeMap.get(syncScence);   //同步pipeLine
        List<String> asyncList = pipeMap.get(asyncScence); //异步pipeLine
        List<String> depList;
        // A missing or empty start list skips execute and await, so the method returns at once.
        if (startPipes != null && !startPipes.isEmpty()) {
            for (String pipeLine : startPipes) {
                try {

                    if (pipeDepMap == null) {
                        depList = null;
                    } else {
                        depList = pipeDepMap.get(pipeLine);
                    }
                    Object runnableObject = AppUtils.getClassLoader().loadClass(pipeLine).newInstance();
                    if (runnableObject instanceof AbstractPipeLineRunnable) {
                        // A class in both lists gets the UI scheduler because the sync check comes
                        // first. A class in neither list keeps the scheduler it already had.
                        if (syncList != null && syncList.contains(pipeLine)) {
                            //主线程运行的任务
                            ((AbsPipelineTask) runnableObject).resetScheduler(ThreadEnv.ui());
                        } else if (asyncList != null && asyncList.contains(pipeLine)) {
                            ((AbsPipelineTask) runnableObject).resetScheduler(ThreadEnv.io());
                        }
                        manager.addTask(((AbstractPipeLineRunnable) runnableObject).addDepend(depList));
                    } else if (runnableObject instanceof AbsPipelineTask) {
                        manager.addTask(((AbsPipelineTask) runnableObject).addDepend(depList));
                    } else {
                        LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable or AbsPipelineTask: " + pipeLine);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Load pipe line failed: " + pipeLine, e);
                }
            }
            // Blocks the calling thread until every added start task has finished.
            manager.execute();
            manager.await();
        }
    }

    /**
     * Adds every sync-list class to the given manager with no dependency list. Runnables are moved
     * onto the UI scheduler, and the caller must execute the manager itself.
     */
    private static void addSyncPipelineTask(ITaskManager manager) {
        List<String> syncPipeline = collectSyncPipeLine();
        if (syncPipeline != null && !syncPipeline.isEmpty()) {
            for (String s : syncPipeline) {
                try {
                    Object runnableObject = AppUtils.getClassLoader().loadClass(s).newInstance();
                    if (runnableObject instanceof AbstractPipeLineRunnable) {
                        ((AbstractPipeLineRunnable) runnableObject).resetScheduler(ThreadEnv.ui());
                        manager.addTask((AbsPipelineTask) runnableObject);
                    } else if (runnableObject instanceof AbsPipelineTask) {
                        manager.addTask((AbsPipelineTask) runnableObject);
                    } else {
                        LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + s);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Load pipe line failed: " + s, e);
                }
            }
        }
    }

    /**
     * Same as addSyncPipelineTask for the async list, except that runnables are moved onto the IO
     * scheduler.
     */
    private static void addAsyncPipelineTask(ITaskManager manager) {
        List<String> asyncPipeline = collectAsyncPipeLine();
        if (asyncPipeline != null && !asyncPipeline.isEmpty()) {
            for (String s : asyncPipeline) {
                try {
                    Object runnableObject = AppUtils.getClassLoader().loadClass(s).newInstance();
                    if (runnableObject instanceof AbstractPipeLineRunnable) {
                        ((AbstractPipeLineRunnable) runnableObject).resetScheduler(ThreadEnv.io());
                        manager.addTask((AbsPipelineTask) runnableObject);
                    } else if (runnableObject instanceof AbsPipelineTask) {
                        manager.addTask((AbsPipelineTask) runnableObject);
                    } else {
                        LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + s);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Load pipe line failed: " + s, e);
                }
            }
        }
    }
}
