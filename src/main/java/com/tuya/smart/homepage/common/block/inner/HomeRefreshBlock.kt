/*
 * Publishes 0 to this block's observers on every run, always on the main thread: it dispatches
 * directly when already there and otherwise posts the same lazily created runnable to a
 * main-looper handler.
 */
package com.tuya.smart.homepage.common.block.inner

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock

class HomeRefreshBlock(lifecycleOwner: LifecycleOwner) : ObservableBaseLogicBlock<Int>(lifecycleOwner, "home_refresh") {

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val runner: Runnable by lazy {
        object : Runnable {
            override fun run() {
                dispatchDataChange(0)
            }
        }
    }

    override fun run(bundle: Bundle?) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            runner.run()
        }else {
            handler.post(runner)
        }
    }

}
