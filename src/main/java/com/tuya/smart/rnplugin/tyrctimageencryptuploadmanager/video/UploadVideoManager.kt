/*
 * Queues upload work for each video and starts it one item at a time. taskQueue holds works
 * waiting to start, while taskList keeps every added work by task ID so it can be cancelled.
 * addWork and finishWork both poll the queue head and start it.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import java.util.concurrent.LinkedBlockingDeque

class UploadVideoManager(private val context: ReactApplicationContext) {

    /**
     * The capacity is 2: offer returns false when the deque is full, and that work is not queued
     * even though it is still recorded in taskList.
     */
    private val taskQueue = LinkedBlockingDeque<FileCompose>(2)
    /**
     * Entries are never removed, so cancelTask can still find works that have finished.
     */
    private val taskList = linkedMapOf<String, FileCompose>()

    fun addWork(deviceId:String, videoBean: VideoBean) {
        val work = FileCompose(context,videoBean.taskId,deviceId,videoBean,this)
        taskQueue.offer(work)
        taskList[videoBean.taskId] = work

        // Starts whatever is at the head, which may be an earlier queued work rather than the one
        // just added.
        executeWork()
    }

    private fun executeWork() {
        taskQueue.poll()?.let {
            it.startWork()
        }
    }

    /**
     * 取消任务
     */
    fun cancelTask(cancelTaskId:String){
        taskList.forEach {
            // A work that is already cancelled is skipped, so a repeated cancel has no effect.
            if (it.key==cancelTaskId && !it.value.isCancel()){
                it.value.cancelTask()
            }
        }
    }

    fun finishWork() {
        executeWork()
    }

    fun onDestroy() {
        // Only works still waiting in the queue are destroyed; started works were already polled
        // out.
        for (view in taskQueue) {
            view.onDestroy()
        }
        // remove takes out only the head element.
        if (taskQueue.isNotEmpty()) taskQueue.remove()
    }

}
