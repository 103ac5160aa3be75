/*
 * Connects phone events to bracelet devices over BLE and turns commands sent back by a bracelet
 * into phone actions. startService subscribes to combined device updates. Each added device of
 * category "sb" gets a device instance, stored in listenerMap, with iDevListener attached. When
 * such a device comes online, the phone, notification and MMS services start once and the BLE
 * transfer listener is attached. The services report back through onResult, which sends each
 * message to every device in listenerMap, packed by FormatUtils and written with
 * publishTransferData. stopService undoes this setup.
 */
package com.tuya.smart.messagepush.impl

import android.content.Context
import android.text.TextUtils
import com.tuya.sdk.core.PluginManager
import com.tuya.sdk.os.TuyaOSDevice
import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.ble.api.OnBleDataTransferListener
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.bluet.api.BlueCommonService
import com.tuya.smart.bluet.api.TuyaCombineDeviceUpdateListener
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager
import com.tuya.smart.interior.api.ITuyaBlePlugin
import com.tuya.smart.interior.api.ITuyaHomePlugin
import com.tuya.smart.messagepush.IMessagePushManager
import com.tuya.smart.messagepush.controller.AudioController
import com.tuya.smart.messagepush.listener.ResultListener
import com.tuya.smart.messagepush.phonelib.PhoneHelper
import com.tuya.smart.messagepush.service.IService
import com.tuya.smart.messagepush.service.TimeChangeService
import com.tuya.smart.messagepush.service.mms.MmsService
import com.tuya.smart.messagepush.service.notify.NotifyService
import com.tuya.smart.messagepush.service.phone.PhoneService
import com.tuya.smart.messagepush.utils.FormatUtils
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.bean.DeviceBean
import java.util.concurrent.ConcurrentHashMap

class MessagePushImpl : IMessagePushManager, ResultListener {

    /**
     * Guards startCreate so the three services start only once. It becomes true when the first
     * device comes online and is reset only in stopService.
     */
    private var isCreateService = false
    /**
     * Keyed by devId and holding only "sb" devices, this map is both the set of watched devices
     * and the list of recipients for onResult and for time sync.
     */
    private var listenerMap: ConcurrentHashMap<String, ITuyaDevice> = ConcurrentHashMap()
    /**
     * Starts at -1, so the first pushVolumeData call sends unless the current volume is also -1.
     */
    private var preSteamVolume = -1
    /**
     * Last music title and active flag (1 or 0) that were sent; pushMusicData compares new values
     * against these.
     */
    private var preMusicName = ""
    private var preMusicActive = 0
    /**
     * One entry per app package name, holding content concatenated with devId, for example "Hi"
     * and "dev1" stored as "Hidev1".
     */
    private var preMessage: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    private var timeChangeService: TimeChangeService? = null
    private var mBlueServiceImpl: BlueCommonService? = null
    /**
     * One timestamp shared by all packages and devices, used by the repeat check in
     * pushNotifyData.
     */
    private var lastMessageTime = 0L
    /**
     * Created lazily on first use. stopService touches them only when isCreateService is true, by
     * which point startCreate has already created them.
     */
    private val phoneService: IService by lazy { PhoneService() }
    private val notifyService: IService by lazy { NotifyService() }
    private val mmsService: IService by lazy { MmsService() }

    companion object {
        /**
         * Compared against a schema entry's code to find the data point that holds the
         * notification settings.
         */
        private val BRACELET_DP_KEY = "notification_push"
        /**
         * Compared against deviceCategory; only devices in this category are tracked.
         */
        private val CATEGORY_BRACELET = "sb"
    }

    /**
     * Receives device list changes from BlueCommonService after startService registers it.
     */
    private val blueServiceListener = object : TuyaCombineDeviceUpdateListener {
        override fun onDeviceAdd(deviceBean: DeviceBean?) {
            registerTransferListener(deviceBean)
        }

        // Removes the device's entry from listenerMap and detaches its dev listener; an unknown
        // devId leaves the map unchanged.
        override fun onDeviceDelete(devId: String?) {
            clearItemDevice(devId)
            val listenerMapSize = listenerMap.size
            L.d("MessagePush", "onDeviceRemoved listenerMap size $listenerMapSize")
        }

        // Devices already in listenerMap, or of another category, are skipped by
        // registerTransferListener, so repeated list updates add nothing twice.
        override fun onFamilyDeviceListUpdate(homeId: Long, beanList: MutableList<DeviceBean>?) {
            beanList?.forEach BeanForeach@ { deviceBean ->
                registerTransferListener(deviceBean)
            }
        }
    }

    /**
     * Only onStatusChanged acts; the other callbacks are left empty.
     */
    private val iDevListener = object : IDevListener {
        override fun onDpUpdate(devId: String, dpStr: String) {
        }

        override fun onRemoved(devId: String) {
        }

        // Going online calls startCreate, which does nothing after its first run, and attaches
        // bleListener. Going offline detaches bleListener but keeps the device in listenerMap.
        override fun onStatusChanged(devId: String, online: Boolean) {
            L.d("MessagePush", "devId: $devId, online: $online")
            if (online) {
                startCreate()
                getBleManager()?.registerTransferListener(devId, bleListener)
            } else {
                getBleManager()?.unregisterTransferListener(devId, bleListener)
            }
        }

        override fun onNetworkStatusChanged(devId: String, status: Boolean) {
        }

        override fun onDevInfoUpdate(devId: String) {
        }
    }

    private val bleListener = object : OnBleDataTransferListener {
        // Null payloads are ignored.
        override fun onReceive(data: ByteArray?) {
            data?.let { processBleData(it) }
        }
    }

    /**
     * If no BlueCommonService is found, nothing is registered and timeChangeService stays null, so
     * addTimeReceiver later does nothing.
     */
    override fun startService(context: Context) {
        L.d("MessagePush", "mBlueServiceImpl start add Listener")
        val service = MicroServiceManager.getInstance()
            .findServiceByInterface<BlueCommonService>(BlueCommonService::class.java.name)
        service?.let {
            mBlueServiceImpl = it
            mBlueServiceImpl?.registerCombineDeviceListener(blueServiceListener)
            timeChangeService = TimeChangeService()
        }

    }

    /**
     * The three services are stopped and their result listeners cleared only if startCreate ran.
     * Dedupe state, device listeners and the time service are cleaned up in every case.
     */
    override fun stopService(context: Context) {
        val service = mBlueServiceImpl
        val isService = isCreateService

        L.d("MessagePush", "stopService: $isService")
        if (isService) {
            isCreateService = false
            phoneService.stopService(context)
            phoneService.setResultListener(null)
            notifyService.stopService(context)
            notifyService.setResultListener(null)
            mmsService.stopService(context)
            mmsService.setResultListener(null)
        }
        // Clearing this restarts repeat detection, so the first message after a restart is never
        // dropped as a repeat.
        preMessage.clear()
        service?.unregisterCombineDeviceListener(blueServiceListener)
        // Detaches both the BLE and the dev listeners and empties listenerMap.
        unregisterTransferListener()
        timeChangeService?.onDestroy()
    }

    private fun clearItemDevice(devId: String?) {
        if (listenerMap.get(devId) != null) {
            listenerMap.get(devId)?.unRegisterDevListener()
            listenerMap.remove(devId)
        }
    }

    /**
     * Callback from the phone, notification and MMS services. NONE is only formatted and never
     * sent, and an Order with empty content is ignored. Anything else goes to each tracked device.
     */
    override fun onResult(content: String, appPackage: AppPackage, phone: String) {
        val message = appPackage.name + " : " + content + " : " + phone
        if (appPackage !== AppPackage.NONE) {
            L.i("MessagePush", message)
        }
        val isOrder =
            appPackage === AppPackage.Order && TextUtils.isEmpty(content)

        if (appPackage !== AppPackage.NONE && !isOrder) {
            listenerMap.entries.forEach { entry ->
                val deviceBean =
                    getDataInstance()?.getDeviceBean(entry.key)
                if (deviceBean == null) {
                    L.d("MessagePush", "deviceBean is null")
                    // This return skips only the current entry, so one device missing from the
                    // home data does not stop the remaining devices in the map from getting this
                    // message.
                    return@forEach
                }
                // Music pushes run on the io scheduler after a 1000 ms delay for each device;
                // volume and notification pushes run on the calling thread.
                if (appPackage === AppPackage.Music) {
                    ThreadEnv.io().executeDelay({
                        pushMusicData(content, deviceBean)
                    }, 1000)
                } else if (appPackage === AppPackage.Volume) {
                    pushVolumeData(deviceBean)
                } else {
                    pushNotifyData(deviceBean, content, appPackage, phone)
                }
            }
        }
    }

    /**
     * Sends one notification to one device, but only when the device's notification_push setting
     * allows this app package.
     */
    private fun pushNotifyData(
        deviceBean: DeviceBean,
        content: String,
        appPackage: AppPackage,
        phone: String
    ) {
        // Empty content is rejected before it can touch the repeat state or the timestamp.
        if (TextUtils.isEmpty(content)) {
            val appName = appPackage.packageName
            L.e("MessagePush", "pushNotifyData $appName" + " : content is null")
            return
        }
        // Drop the same message for the same device when it repeats within 5 seconds
        if (preMessage.get(appPackage.packageName) != null) {
            if (preMessage.get(appPackage.packageName) == content + deviceBean.devId) {
                val timeIntervals = System.currentTimeMillis() - lastMessageTime
                L.d("MessagePush", "timeIntervals: $timeIntervals")
                // Worked example: package A sends "Hi" to dev1 at t=0, then package B sends at
                // t=3000, which moves lastMessageTime. When A repeats "Hi" at t=6000, the interval
                // is 3000, which is less than 5000, and preMessage still holds "Hidev1", so the
                // message is dropped.
                if (lastMessageTime > 0 && timeIntervals < 5000) {
                    L.e("MessagePush", "pushNotifyData return")
                    return
                }
            }
        }
        // These are updated before the schema checks, so a message that is not sent afterwards
        // still counts as the previous message.
        lastMessageTime = System.currentTimeMillis()
        preMessage[appPackage.packageName] = content + deviceBean.devId

        // Any exception while reading the schema yields null, and the push stops.
        var schemaMap: Map<String, SchemaBean>? = kotlin.runCatching {
            deviceBean.productBean?.schemaInfo?.schemaMap
        }.getOrNull()

        if (schemaMap == null) return

        // For each data point whose schema code is notification_push and whose value is a String,
        // FormatUtils decides whether that value enables this app. If it does, the packed notice
        // is sent to this device.
        deviceBean.dps?.forEach { (key, value) ->
            if (schemaMap.containsKey(key)) {
                schemaMap[key]?.let {
                    if (TextUtils.equals(it.code, BRACELET_DP_KEY)) {
                        if (value is String) {
                            L.i(
                                "MessagePush",
                                "dps  value= $value  device="
                                        + deviceBean.name + " devId="
                                        + deviceBean.devId
                            )
                            if (FormatUtils.isAppPackageMessage(appPackage, value)) {
                                val bytes = FormatUtils.parseNotice(content, appPackage, phone)
                                publishTransferData(deviceBean.devId, bytes)
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Sends when FormatUtils.isRepeatData() is false, or when the play state or title differs from
     * the last one sent. The payload is the active flag followed by the title cut to 100
     * characters, for example "1Song" while playing.
     */
    fun pushMusicData(content: String, deviceBean: DeviceBean) {
        val isMusicActive = if (AudioController.getInstance().isMusicActive()) 1 else 0
        L.i("MessagePush", "isMusicActive: $isMusicActive")
        if (!FormatUtils.isRepeatData() || preMusicActive != isMusicActive
            || !TextUtils.equals(
                content,
                preMusicName
            )
        ) {
            // An empty title sends nothing and leaves the stored title and state unchanged.
            if (!TextUtils.isEmpty(content)) {
                // The stored title and state are updated before packing, so if parseNotice throws,
                // the same title and state are treated as already sent.
                preMusicActive = isMusicActive
                preMusicName = content
                var music = content
                if (music.length > 100) {
                    music = music.substring(0, 100)
                }
                val contentVolume = "$isMusicActive$music"
                L.i(
                    "MessagePush",
                    "dps device=" + deviceBean.name + " devId=" + deviceBean.devId
                )
                try {
                    val bytes = FormatUtils.parseNotice(
                        contentVolume,
                        AppPackage.Music, ""
                    )
                    publishTransferData(deviceBean.devId, bytes)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                L.e("MessagePush", "music title is null")
            }
        }

    }

    /**
     * Sends "current:max", for example "7:15", only when the volume differs from the last value
     * stored. That value is shared by all devices.
     */
    private fun pushVolumeData(deviceBean: DeviceBean) {
        if (preSteamVolume != AudioController.getInstance().currentVolume) {
            preSteamVolume = AudioController.getInstance().currentVolume
            val currentVolume = AudioController.getInstance().currentVolume
            val maxVolume = AudioController.getInstance().maxVolume
            val contentVolume = currentVolume.toString() + ":" + maxVolume
            L.i("MessagePush", "dps  device=" + deviceBean.name + " devId=" + deviceBean.devId)
            try {
                val bytes = FormatUtils.parseNotice(contentVolume, AppPackage.Volume, "")
                publishTransferData(deviceBean.devId, bytes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * The outcome of the write is only logged. Without a BLE manager nothing is sent and nothing
     * is logged beyond the hex dump.
     */
    private fun publishTransferData(devId: String, data: ByteArray) {
        L.i("MessagePush", "publishTransferData=" + FormatUtils.bytesToHexString(data, ":"))
        getBleManager()?.let {
            it.publishTransferData(devId, data, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.e(
                        "MessagePush",
                        "publishTransferData error code=$code error=$error"
                    )
                }

                override fun onSuccess() {
                    L.i("MessagePush", "publishTransferData success")
                }
            })
        }
    }


    /**
     * Only creates the device instance and dev listener. The BLE data listener is attached later,
     * in onStatusChanged, when the device comes online.
     */
    private fun registerTransferListener(deviceBean: DeviceBean?) {
        if (deviceBean == null) {
            return
        }
        if (listenerMap.get(deviceBean.devId) == null && CATEGORY_BRACELET == deviceBean.deviceCategory) {
            val iTuyaDevice = TuyaOSDevice.newDeviceInstance(deviceBean.devId)
            listenerMap.put(deviceBean.devId, iTuyaDevice)
            iTuyaDevice.registerDevListener(iDevListener)
            L.d("MessagePush", "registerTransferListener devId: ${deviceBean.devId}")
        }
        L.d("MessagePush", "registerTransferListener listenerMap: ${listenerMap.size}")
    }

    /**
     * Goes through every tracked device before clearing the map, so no listener is left attached
     * to a removed entry.
     */
    private fun unregisterTransferListener() {
        val itr = listenerMap.entries.iterator()
        while (itr.hasNext()) {
            val entry = itr.next()
            val devId = entry.key
            getBleManager()?.unregisterTransferListener(devId, bleListener)
            val iTuyaDevice = entry.value
            iTuyaDevice.unRegisterDevListener()

        }
        listenerMap.clear()
    }

    /**
     * Result listeners are set before each startService call, so results produced while a service
     * starts already reach onResult. The services use the application context rather than a
     * caller's context.
     */
    private fun startCreate() {
        L.d("MessagePush", "isCreateService: $isCreateService")
        if (!isCreateService) {
            isCreateService = true
            phoneService.setResultListener(this)
            notifyService.setResultListener(this)
            mmsService.setResultListener(this)
            phoneService.startService(MicroContext.getApplication())
            notifyService.startService(MicroContext.getApplication())
            mmsService.startService(MicroContext.getApplication())
            addTimeReceiver()
        }
    }

    /**
     * Each time change sends the phone's system time to every device then in listenerMap. It runs
     * only from startCreate, so the callback is added once for each start cycle.
     */
    private fun addTimeReceiver() {
        val service = timeChangeService
        service?.init()
        service?.addCallback(object : TimeChangeService.Callback {
            override fun run() {
                listenerMap.forEach { (devId, iTuyaDevice) ->
                    getBleManager()?.publishSystemTimeWithDeviceId(devId)
                }
            }
        })
    }


    /**
     * getBleType is evaluated again for each branch. PHONE rejects the incoming call, the music
     * and volume types map to AudioController actions, and any other type is ignored.
     */
    private fun processBleData(data: ByteArray) {
        L.d("MessagePush", FormatUtils.bytesToHexString(data, ":"))
        if (BlePushPackage.PHONE == BlePushPackage.getBleType(data)) {
            PhoneHelper.get().rejectCall(MicroContext.getApplication())

        } else if (BlePushPackage.MUSIC_PREVIOUS ==
            BlePushPackage.getBleType(data)
        ) {
            AudioController.getInstance().musicPrevious()
        } else if (BlePushPackage.MUSIC_PLAY_PAUSE ==
            BlePushPackage.getBleType(data)
        ) {
            AudioController.getInstance().musicPlayPause()
        } else if (BlePushPackage.MUSIC_NEXT ==
            BlePushPackage.getBleType(data)
        ) {
            AudioController.getInstance().musicNext()
        } else if (BlePushPackage.MUSIC_STOP ==
            BlePushPackage.getBleType(data)
        ) {
            AudioController.getInstance().musicStop()
        } else if (BlePushPackage.MUSIC_PLAY ==
            BlePushPackage.getBleType(data)
        ) {
            AudioController.getInstance().musicPlay()
        } else if (BlePushPackage.VOLUME_UP == BlePushPackage.getBleType(data)) {
            AudioController.getInstance().volumeUp()
        } else if (BlePushPackage.VOLUME_DOWN ==
            BlePushPackage.getBleType(data)
        ) {
            AudioController.getInstance().volumeDown()
        }
    }

    /**
     * The plugin is looked up on every call and may be missing, so callers use safe calls and skip
     * the work when it is null.
     */
    private fun getBleManager(): ITuyaBleManager? {
        return PluginManager.service<ITuyaBlePlugin?>(ITuyaBlePlugin::class.java)?.tuyaBleManager
    }

    /**
     * Looked up on every call, like getBleManager. A null result makes onResult skip every device.
     */
    private fun getDataInstance(): ITuyaHomeDataManager? {
        return PluginManager
            .service<ITuyaHomePlugin?>(ITuyaHomePlugin::class.java)
            ?.dataInstance
    }
}
