/*
 * Ties a home activity's lifecycle to a shared HomePageLogicManager. Construction attaches this
 * container to the manager, observes the activity lifecycle and registers on the SDK event bus,
 * and onCreate registers the logic blocks plus a fragment-resume listener with the trigger
 * service. Every onStart fires each type in autoStartLogic, and a network-available event fires
 * them again while started. The first resume schedules "home_data" 2000 ms later unless a fragment
 * resume cancels it, and onDestroy undoes each registration and destroys the manager.
 */
package com.tuya.smart.homepage.common

import android.app.Activity
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.android.base.event.NetWorkStatusEventModel
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.simple.SimpleLifecycleWrapper
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.tuya.smart.homepage.trigger.api.impl.DefaultLifecycleListener
import com.tuya.smart.sdk.TuyaSdk

class HomeCommonLogicContainer(
    private val activity: FragmentActivity,
    internal val eventManager: HomePageLogicManager
) :
    SimpleLifecycleWrapper(),
    LogicContainer {

    internal val TAG = this::class.java.simpleName
    private var started = false
    private var resumeTask: Runnable? = null

    /**
     * Types fired on every start and network restore; ArrayList keeps duplicates, so a type added
     * twice is fired twice per round.
     */
    internal val autoStartLogic by lazy {
        arrayListOf("config", "device_limit", "privacy_and_logoff")
    }
    /**
     * The no-argument Handler binds to the looper of whichever thread first reads this lazy value.
     */
    internal val handler by lazy { Handler() }
    internal val homeDataRunner by lazy {
        object : Runnable {
            override fun run() {
                log(TAG, "auto start home_data")
                // Appending makes home_data part of every later onStart and network-restore round,
                // not just this one.
                autoStartLogic.add("home_data")
                eventManager.fire("home_data")
            }
        }
    }

    private val listener by lazy {
        object : DefaultLifecycleListener() {
            override fun onFragmentOnResume(activity: Activity, fragment: Fragment) {
                log(TAG, "remove home_data auto start runner")
                // Cancels the pending delayed run; if it has already run, this changes nothing.
                handler.removeCallbacks(homeDataRunner)
            }
        }
    }

    init {
        eventManager.attachContainer(this)
        activity.lifecycle.addObserver(this)
        TuyaSdk.getEventBus().register(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        HomePageCommonLogicRegistry(activity, this)
        // Runs once on the first resume: schedules home_data unless a fragment resume cancels it
        resumeTask = Runnable {
            handler.postDelayed(homeDataRunner, 2000)
        }
        (MicroContext.findServiceByInterface(
            AbsHomepageTriggerService::class.java.name
        ) as? AbsHomepageTriggerService)?.registerLifecycleListener(listener)
    }

    override fun onStart(owner: LifecycleOwner) {
        autoStartLogic.forEach {
            log(TAG, "start task => $it")
            eventManager.fire(it)
        }
        // Set only after the first round, so a network event during that round does not fire the
        // list a second time.
        started = true
    }

    override fun addAutoStart(type: String) {
        autoStartLogic.add(type)
    }

    override fun removeFromAutoStart(type: String) {
        log(TAG, "removeFromAutoStart => $type")
        autoStartLogic.remove(type)
    }

    override fun onResume(owner: LifecycleOwner) {
        eventManager.resume()
        resumeTask?.run()
        // Nulling it keeps later resumes from posting the runner again.
        resumeTask = null
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Drops a pending runner so it cannot fire into a manager that is destroyed on the next
        // lines.
        handler.removeCallbacks(homeDataRunner)
        eventManager.detachContainer()
        eventManager.destroy()
        activity.lifecycle.removeObserver(this)
        TuyaSdk.getEventBus().unregister(this)
        (MicroContext.findServiceByInterface(
            AbsHomepageTriggerService::class.java.name
        ) as? AbsHomepageTriggerService)?.unregisterLifecycleListener(listener)
    }

    fun onEvent(eventModel: NetWorkStatusEventModel) {
        // Events reporting no network, or arriving between onStop and the next onStart, are
        // ignored.
        if (eventModel.isAvailable && started) {
            log(TAG, "network restored, start remain tasks")
            autoStartLogic.forEach {
                eventManager.fire(it)
            }
        }
    }
}
