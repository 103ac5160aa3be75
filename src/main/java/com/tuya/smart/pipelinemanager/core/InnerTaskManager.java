/*
 * Builds and runs a dependency-ordered set of pipeline tasks. addTask registers each task by its
 * class, records an edge from every dependency to its dependents, and sizes the task's dependency
 * latch. execute sorts the tasks, splits them into UI and async lists, dispatches the async ones
 * and runs the UI ones inline. PipelineRunnable calls back notifyChildren to release dependents,
 * and notifyComplete to release await(). Dependencies must be declared on a task before addTask,
 * because its latch size and the child map are fixed then.
 */
package com.tuya.smart.pipelinemanager.core;

import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.tuya.smart.pipelinemanager.core.utils.BaseUtils;
import com.tuya.smart.pipelinemanager.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Runs registered tasks once: async tasks are dispatched first, then UI-scheduler tasks run inline
 * on the calling thread. Tasks are sorted so dependencies come first; per-task latches enforce waiting.
 */
class InnerTaskManager implements ITaskManager {

    /**
     * Maps each dependency class to the classes of the tasks that declared it, so a finished task
     * can find which latches to count down.
     */
    private  Map<Class<? extends AbsPipelineTask>, List<Class<? extends AbsPipelineTask>>> mChildrenTaskMap;

    /**
     * At most one task per class; the class is the key both for dependency lookup and for
     * duplicate detection.
     */
    private  Map<Class<? extends AbsPipelineTask>,  AbsPipelineTask> mTaskClzMap;
    private  List<AbsPipelineTask> mPipelineTaskList;

    private List<AbsPipelineTask> mSortedAllTaskList;
    private List<AbsPipelineTask> mSortedUiTaskList;
    private List<AbsPipelineTask> mSortedAsyncTaskList;

    /**
     * Counts the async tasks that report needWait; await() blocks until each of them has finished.
     */
    private  CountDownLatch asyncWaitCount;

    public InnerTaskManager() {
    }

    @Override
    public ITaskManager addTask(AbsPipelineTask task) {
        if (mPipelineTaskList == null) {
            mPipelineTaskList = new ArrayList<>();
        }
        if (mTaskClzMap == null) {
            mTaskClzMap = new HashMap<>();
        }
        // A second task of the same class is rejected; if throwE returns, the first registration
        // is kept and this one is skipped.
        if(mTaskClzMap.containsKey(task.getClass())){
            LogUtils.throwE(String.format("%s has duplicate task", task.getClass().getName()));
            return this;
        }
        mTaskClzMap.put(task.getClass(),task);
        mPipelineTaskList.add(task);
        fillChildMap(task);
        // Sizes the task's dependency latch from the dependencies declared so far.
        task.addSuccess();
        return this;
    }

    private void fillChildMap(AbsPipelineTask child) {
        if (mChildrenTaskMap == null) {
            mChildrenTaskMap = new HashMap<>();
        }
        List<Class<? extends AbsPipelineTask>> depends = child.getDependsOns();
        // A task with no dependencies adds no edges, and its latch is zero.
        if (depends == null || depends.isEmpty()) {
            return;
        }
        // Each listed dependency must itself be added as a task, since only its completion counts
        // down this task's latch.
        for (Class<? extends AbsPipelineTask> depItem : depends) {
            // Example: C depends on A and B, so C's class is appended under both A and B; when A
            // finishes, C's latch drops from 2 to 1.
            List<Class<? extends AbsPipelineTask>>  childs = mChildrenTaskMap.get(depItem);
            if (childs == null) {
                childs = new LinkedList<>();
                mChildrenTaskMap.put(depItem, childs);
            }
            childs.add(child.getClass());
        }
    }

    @Override
    public ITaskManager execute() {
        // sort() orders tasks so registered dependencies come first; a UI task that waits on an
        // unfinished async task blocks the calling thread.
        sort();
        fillTaskByScheduler();
        executeAsync();
        executeSync();
        return this;
    }

    /**
     * Splits the sorted order by scheduler identity. Tasks on ThreadEnv.ui() go to the inline list
     * and all others to the async list; only async tasks with needWait count toward the await
     * latch. Example: sorted [A async+wait, B ui, C async] gives async [A, C], ui [B] and a latch
     * of 1.
     */
    private void fillTaskByScheduler() {
        mSortedUiTaskList = new ArrayList<>();
        mSortedAsyncTaskList = new ArrayList<>();
        int waitCount = 0 ;
        for (int i = 0; i < mSortedAllTaskList.size(); i++) {
            AbsPipelineTask task = mSortedAllTaskList.get(i);
            LogUtils.d(String.format("sorted task %s", task.getClass().getName()));
            if(ThreadEnv.ui() == task.getScheduler()){
                mSortedUiTaskList.add(task);
            }else {
                if(task.needWait()){
                    waitCount++;
                }
                mSortedAsyncTaskList.add(task);
            }
        }
        // With no waiting async tasks the count is zero, and await() returns at once.
        asyncWaitCount = new CountDownLatch(waitCount);
    }

    @Override
    public void await() {
        // The latch exists only after execute() has run fillTaskByScheduler.
        if(asyncWaitCount == null){
            LogUtils.throwE("should call execute before call await");
        }
        try {
            asyncWaitCount.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait and is only printed, so the caller can continue before
            // the waited tasks finish.
            e.printStackTrace();
        }
    }

    private void executeSync() {

        // Runs on the caller's thread in sorted order; each runnable first blocks on its task's
        // dependency latch.
        for (int i = 0; i < mSortedUiTaskList.size() ; i++) {
            PipelineRunnable pipelineRunnable = new PipelineRunnable(mSortedUiTaskList.get(i), this);
            pipelineRunnable.run();
        }
    }

    private void executeAsync() {
        // Async tasks are submitted before any UI task runs, so a UI task that depends on an async
        // one can be released by it.
        for (int i = 0; i < mSortedAsyncTaskList.size(); i++) {
            AbsPipelineTask task = mSortedAsyncTaskList.get(i);
            task.getScheduler().execute(new PipelineRunnable(task,this));
        }
    }


    /**
     * Depth-first topological sort that appends each task after its registered dependencies and
     * otherwise keeps registration order. Example: added [C, A], with C depending on A, yields [A,
     * C].
     */
    private void sort() {
        mSortedAllTaskList = new LinkedList<>();
        if (mPipelineTaskList != null) {
            Set<AbsPipelineTask> visiting = new HashSet<>();
            for (AbsPipelineTask task : mPipelineTaskList) {
                visit(task, visiting);
            }
        }
    }

    private void visit(AbsPipelineTask task, Set<AbsPipelineTask> visiting) {
        // Returns for tasks already placed, and for tasks already on the visiting set, which stops
        // recursion around a dependency cycle.
        if (mSortedAllTaskList.contains(task) || !visiting.add(task)) {
            return;
        }
        List<Class<? extends AbsPipelineTask>> depends = task.getDependsOns();
        if (depends != null) {
            for (Class<? extends AbsPipelineTask> dep : depends) {
                AbsPipelineTask depTask = mTaskClzMap.get(dep);
                // Dependencies with no registered task play no part in the ordering.
                if (depTask != null) {
                    visit(depTask, visiting);
                }
            }
        }
        mSortedAllTaskList.add(task);
    }

    /**
     * Called by PipelineRunnable after the task runs, possibly on a scheduler thread. It counts
     * down one latch step on each task that declared this task's class as a dependency.
     */
    public void notifyChildren(AbsPipelineTask task) {
        if (mChildrenTaskMap == null) {
            return;
        }
        List<Class<? extends AbsPipelineTask>> childTask = mChildrenTaskMap.get(task.getClass());
        if (BaseUtils.isListEmpty(childTask)) {
            return;
        }
        for (Class<? extends AbsPipelineTask> child: childTask) {
            // The child was registered by addTask when its edge was recorded, so the lookup finds
            // it.
            mTaskClzMap.get(child).notifyOneDependsComplete();
        }

    }

    /**
     * Counts down only for async tasks with needWait, matching how fillTaskByScheduler sized the
     * latch; UI tasks never touch it.
     */
    public void notifyComplete(AbsPipelineTask mTask) {
        if(ThreadEnv.ui() != mTask.getScheduler()){
            if (mTask.needWait()) {
                asyncWaitCount.countDown();
            }
        }
    }
}
