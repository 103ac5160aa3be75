/*
 * Chooses where the more-page menu comes from and hands the request to that source. getMenuList
 * stores the context and checks the bundled asset configList.json for a non-empty deviceDetail
 * array. When that array exists and enableJsonConfig is true, it picks PanelMoreCloudSource;
 * otherwise it picks PanelMoreLocalSource. The chosen source then receives the device data and the
 * callback. readJsonConfig relies on mContext already being set, which getMenuList does before
 * calling it.
 */
package com.tuya.smart.panel.usecase.panelmore.data

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.tuya.smart.panel.usecase.panelmore.data.source.IPanelMoreSource
import com.tuya.smart.panel.usecase.panelmore.data.source.PanelMoreCloudSource
import com.tuya.smart.panel.usecase.panelmore.data.source.PanelMoreLocalSource
import com.tuya.smart.uispec.list.bean.IUIItemBean
import java.io.InputStream
import java.io.InputStreamReader

open class PanelMoreRepositoryImpl : IPanelMoreRepository {

    private val JSON_FILE = "configList.json"
    private val JSON_LOCATION = "deviceDetail"

    /**
     * Subclasses can set this to false to force the local source even when the asset holds a
     * configuration.
     */
    protected var enableJsonConfig: Boolean = true

    protected lateinit var iPanelMoreSource : IPanelMoreSource
    protected lateinit var mContext: Context
    protected var mJsonConfigList: List<PanelMoreConfigBean>? = null

    override fun getMenuList(
        ctx: Context,
        devId: String, panelName: String?,
        panelPosition: String?, otaStatus: Int,
        callback: ITuyaResultCallback<List<IUIItemBean>>?
    ) {
        mContext = ctx
        iPanelMoreSource =
            if (!readJsonConfig() || !enableJsonConfig) PanelMoreLocalSource(ctx)
            else PanelMoreCloudSource(ctx)
        iPanelMoreSource.setBaseData(devId, panelName, panelPosition, otaStatus)
        iPanelMoreSource.getMenuList(callback)
    }

    /**
     * 读取 assets 中的配置文件，判断是否存在设备详情配置
     */
    open fun readJsonConfig(): Boolean {
        try {
            val inputStream: InputStream = mContext.assets.open(JSON_FILE)
            val reader = JSONReader(InputStreamReader(inputStream, "utf-8"))
            val getStr = reader.readString()
            val json = JSONObject.parseObject(getStr)
            val deviceDetail = json.getString(JSON_LOCATION)
            val configList = JSON.parseArray(deviceDetail, PanelMoreConfigBean::class.java)
            // A missing asset, a missing deviceDetail key or malformed JSON throws, and the catch
            // turns that into false. An empty array also returns false.
            if (configList.size > 0) {
                return true
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }
}
