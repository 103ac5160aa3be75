/*
 * Configures and launches the map picker through the URL router, and routes the picked location
 * back to the caller. The chained setters fill instance fields; start() packs them into a Bundle,
 * and the getExtra helpers read them back from an Intent with the same keys and defaults.
 * setCallback must run before start() so that the callback id goes into the bundle. It registers a
 * wrapper under that id in a map shared by all starters, and callbackMapResult looks the id up
 * there to deliver the result.
 */
package com.tuya.smart.map.starter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.map.bean.TuyaMapResult
import java.lang.ref.WeakReference
import java.util.UUID

class TuyaMapStarter(private val context: Context) {
    private var showConfirmButton: Boolean = true
    private var title = ""
    private var autoLocate = true
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    /**
     * Stays null until setCallback runs; start() then puts a null id into the bundle.
     */
    private var callbackId: String? = null
    private var showSearchForGoogleMap: Boolean = false


    fun setTitle(title: String): TuyaMapStarter {
        this.title = title
        return this
    }

    fun setAutoLocate(autoLocate: Boolean): TuyaMapStarter {
        this.autoLocate = autoLocate
        return this
    }

    fun setLocation(latitude: Double, longitude: Double): TuyaMapStarter {
        this.latitude = latitude
        this.longitude = longitude
        return this
    }


    fun setCallback(callback: Callback): TuyaMapStarter {
        // The id is generated once per starter, so calling setCallback again replaces the entry
        // under the same id instead of adding a second one.
        var cId = callbackId ?: generateCallbackId()

        if (mapCallbacks.containsKey(cId)) {
            val oldCallback = mapCallbacks[cId]
            oldCallback?.onDestroy()
        }

        val realCallback: DestroyableCallback
        // A lifecycle-owning context drops the entry when it is destroyed. Any other context keeps
        // only a weak reference, and its entry is dropped lazily when a result arrives after the
        // delegate has been collected.
        if (context is LifecycleOwner) {
            realCallback = LifecycleAwareCallback(cId, callback)
            context.lifecycle.addObserver(realCallback)
        } else {
            realCallback = WeakRefCallback(cId, callback)
        }

        mapCallbacks[cId] = realCallback
        callbackId = cId

        return this
    }

    fun showConfirmButton(showConfirmButton: Boolean): TuyaMapStarter {
        this.showConfirmButton = showConfirmButton
        return this
    }

    /**
     * 是否显示谷歌地图的搜索，默认false
     */
    fun showSearchForGoogleMap(showSearchForGoogleMap: Boolean): TuyaMapStarter {
        this.showSearchForGoogleMap = showSearchForGoogleMap
        return this
    }


    /**
     * Fields left unset go out with their initial values, for example latitude and longitude 0.0
     * and autoLocate true.
     */
    fun start() {
        val bundle = Bundle()
        bundle.putCharSequence(EXTRA_TITLE, title)
        bundle.putBoolean(EXTRA_AUTO_LOCATE, autoLocate)
        bundle.putDouble(EXTRA_LOCATION_LATITUDE, latitude)
        bundle.putDouble(EXTRA_LOCATION_LONGITUDE, longitude)
        bundle.putBoolean(EXTRA_SHOW_CONFIRM_BUTTON, showConfirmButton)
        bundle.putBoolean(EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP, showSearchForGoogleMap)
        bundle.putString(EXTRA_CALLBACK_ID, callbackId)

        val httpBuilder =
            UrlRouter.makeBuilder(context, ROUTER_TARGET_TUYA_MAP_ACTIVITY, bundle)
        UrlRouter.execute(httpBuilder)
    }

    interface DestroyableCallback : Callback {
        fun onDestroy()
    }

    /**
     * Holds the delegate weakly, so registering it does not keep the caller alive.
     */
    inner class WeakRefCallback(
        private val callbackId: String,
        delegate: Callback
    ) : DestroyableCallback {
        private val weakReference: WeakReference<Callback> = WeakReference(delegate)
        override fun onLocationConfirm(result: TuyaMapResult) {
            val delegate = weakReference.get()
            if (delegate != null) {
                delegate.onLocationConfirm(result)
            } else {
                // The delegate was collected, so the result is discarded and the stale entry is
                // removed.
                mapCallbacks.remove(callbackId)
            }
        }

        override fun onDestroy() {
            weakReference.clear()
            mapCallbacks.remove(callbackId)
        }
    }

    inner class LifecycleAwareCallback(
        private val callbackId: String,
        var delegate: Callback?
    ) : LifecycleObserver, DestroyableCallback {
        override fun onLocationConfirm(result: TuyaMapResult) {
            delegate?.onLocationConfirm(result)
        }

        /**
         * Runs on the owner's ON_DESTROY, and setCallback also calls it directly when it replaces
         * this wrapper.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun onDestroy() {
            delegate = null

            mapCallbacks.remove(callbackId)
        }

    }

    interface Callback {
        fun onLocationConfirm(result: TuyaMapResult)
    }

    companion object {


        /**
         * A null id, or one whose entry has already been removed, makes this a silent no-op.
         */
        fun callbackMapResult(callbackId: String?, result: TuyaMapResult) {
            if (callbackId != null) {
                mapCallbacks[callbackId]?.onLocationConfirm(result)
            }
        }

        /**
         * 获取标题
         */
        fun getExtraTitle(intent: Intent?): String {
            return intent?.getStringExtra(EXTRA_TITLE) ?: ""
        }

        /**
         * 获取autoLocate
         */
        fun getExtraAutoLocate(intent: Intent?): Boolean {
            // The fallback true matches the starter's default, so a missing intent behaves like an
            // unconfigured start.
            return intent?.getBooleanExtra(EXTRA_AUTO_LOCATE, true) ?: true
        }

        /**
         * 获取经纬度， first 为 lat， seconde为lng
         */
        fun getExtraLatLng(intent: Intent?): Pair<Double, Double> {
            // first is latitude and second is longitude; a null intent or missing extras gives
            // (0.0, 0.0).
            return Pair(
                intent?.getDoubleExtra(EXTRA_LOCATION_LATITUDE, 0.0) ?: 0.0,
                intent?.getDoubleExtra(EXTRA_LOCATION_LONGITUDE, 0.0) ?: 0.0)
        }

        /**
         * 获取是否显示确定按钮
         */
        fun getExtraShowConfirmButton(intent: Intent?): Boolean {
            return intent?.getBooleanExtra(EXTRA_SHOW_CONFIRM_BUTTON, true) ?: true
        }

        /**
         * 获取是否显示谷歌地图的搜索
         */
        fun getExtraShowSearchForGoogleMap(intent: Intent?): Boolean {
            return intent?.getBooleanExtra(EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP, false) ?: false
        }

        /*
         * 获取回调ID
         */
        fun getExtraCallbackId(intent: Intent?): String? {
            return intent?.getStringExtra(EXTRA_CALLBACK_ID)
        }

        /**
         * A random UUID string, so separate starters do not collide in the shared map.
         */
        private fun generateCallbackId(): String {
            return UUID.randomUUID().toString()
        }

        /**
         * Lives in the companion object, so it is shared by every starter. Entries stay until
         * onDestroy runs or a weak delegate is found collected.
         */
        private val mapCallbacks = HashMap<String, DestroyableCallback>()

        private const val TAG = "TuyaMapStarter"
        /**
         * The route name passed to UrlRouter.makeBuilder in start().
         */
        const val ROUTER_TARGET_TUYA_MAP_ACTIVITY = "tuya_map_tool_cmp"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_AUTO_LOCATE = "autoLocate"
        private const val EXTRA_LOCATION_LATITUDE = "locationLatitude"
        private const val EXTRA_LOCATION_LONGITUDE = "locationLongitude"
        private const val EXTRA_SHOW_CONFIRM_BUTTON = "showConfirmButton"
        private const val EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP = "showSearchForGoogleMap"
        private const val EXTRA_CALLBACK_ID = "callbackId"
    }
}
