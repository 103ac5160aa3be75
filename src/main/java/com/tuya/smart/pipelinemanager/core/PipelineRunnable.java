/*
 * Wraps one task for execution. It blocks until every dependency has finished, runs and times the
 * task, then reports back to the owning InnerTaskManager. The same wrapper is run inline for UI
 * tasks and submitted to a scheduler for async ones.
 */
package com.tuya.smart.pipelinemanager.core;

import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.tuya.smart.pipelinemanager.core.utils.LogUtils;

public class PipelineRunnable implements Runnable{
        private AbsPipelineTask mTask;
        private InnerTaskManager mTaskManager;
        private String taskName;

        public PipelineRunnable(AbsPipelineTask mTask, InnerTaskManager mTaskManager) {
            this.mTask = mTask;
            this.mTaskManager = mTaskManager;
            taskName = mTask.getClass().getName();
        }


        @Override
        public void run() {
            LogUtils.d(String.format("%s task waiting for run", taskName));
            mTask.waitForDepends();
            // Timing starts after the dependency wait, so the logged cost excludes time spent
            // blocked.
            long current = System.currentTimeMillis();
            LogUtils.d(String.format("%s task starting...", taskName));
            // Both notifications run even if the task throws, so dependents and await() are
            // always released.
            try {
                mTask.run();
                long timecost = System.currentTimeMillis() - current;
                LogUtils.d(String.format("%s task complete cost %s ms in thread %s...", taskName,
                        timecost, Thread.currentThread().getName()));
            } finally {
                mTaskManager.notifyChildren(mTask);
                mTaskManager.notifyComplete(mTask);
            }
        }
}
