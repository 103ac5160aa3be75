/*
 * Subclasses supply the Intent through getIntent, and start launches it from any context, adding
 * FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity.
 */
package com.tuya.smart.activator.ui.body.util

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * 创建或实现类似ActivityFactory接口能够快速获取含有上下文的Activity跳转的方式
 */


abstract class ActivityFactory{
     abstract fun getIntent(context: Context):Intent

    fun start(context: Context?) {
        if (context == null) return
        if (context is Activity) {
            context.startActivity(getIntent(context))
        } else {

            // Outside an Activity there is no task to launch into, so Android requires the
            // new-task flag here.
            context.startActivity(
                getIntent(context).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }
    }
    fun start(context: Context?,intent: Intent) {
        if (context == null) return
        if (context is Activity) {
            context.startActivity(intent)
        } else {
            // The flag is added to the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
