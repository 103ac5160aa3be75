/*
 * Base class for pipeline tasks. A subclass supplies run(), may override runOn() to pick its
 * scheduler and needWait() to be counted by await(), and declares dependencies by class name. The
 * manager's addTask calls addSuccess to size the dependency latch, which waitForDepends blocks on
 * and notifyOneDependsComplete counts down.
 */
package com.tuya.smart.pipelinemanager.core.task;

import com.tuya.smart.asynclib.schedulers.Scheduler;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class AbsPipelineTask implements Runnable {
    private Scheduler scheduler;
    private CountDownLatch mDependsCount;
    private List<Class<? extends AbsPipelineTask>> dependsOns;

    public AbsPipelineTask() {
        // runOn() is called from this constructor, so an override runs before the subclass's field
        // initializers have set its fields.
        scheduler = runOn();
    }

    public AbsPipelineTask addDepend(String depend) throws ClassNotFoundException {
        Class clz = AppUtils.getClassLoader()
                .loadClass(depend);
        // Only classes whose direct superclass is AbsPipelineTask are recorded and others are
        // ignored without notice; a name that cannot be loaded throws ClassNotFoundException.
        if(AbsPipelineTask.class.equals(clz.getSuperclass())){
            if (dependsOns == null) {
                dependsOns = new ArrayList<>();
            }
            dependsOns.add(clz);
        }
        return this;
    }

    public AbsPipelineTask addDepend(List<String> depend) throws ClassNotFoundException {
        if (depend == null || depend.isEmpty()) return this;
        for (String dependItem: depend) {
            addDepend(dependItem);
        }
        return this;
    }

    public void addSuccess() {
        mDependsCount = new CountDownLatch(dependsOns == null ? 0 : dependsOns.size());
    }
    public List<Class<? extends AbsPipelineTask>> getDependsOns(){
        return dependsOns;
    }
    public Scheduler runOn() {
        return ThreadEnv.ui();
    }

    public void resetScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
    public Scheduler getScheduler(){
        return scheduler;
    }

    @Override
    public abstract void run();

    public void waitForDepends(){
        try {
            mDependsCount.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void notifyOneDependsComplete(){
        mDependsCount.countDown();
    }

    public boolean needWait() {
        return false;
    }
}
