/*
 * Serves the device panel's "more" screen by forwarding queries to business objects and an offline
 * interactor, then returning results through callbacks. Third-party control entries take the
 * longest path: queryThirdControlList returns raw entries, transferThirdControlBean copies them
 * and rebuilds flagged URLs, getSupportList keeps those whose attribute bit is set on the cached
 * device, and the caller's callback receives the filtered list. The other methods pass through
 * recommended goods, share, migration, evaluation and offline-warning queries. onDestroy releases
 * the business objects and the repository that all these calls share.
 */
package com.tuya.smart.panel.usecase.panelmore.model

import android.net.Uri
import android.text.TextUtils
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.businessinject.BusinessInjectManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.bean.ThirdControlBean
import com.tuya.smart.panel.usecase.R
import com.tuya.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean
import com.tuya.smart.panel.usecase.panelmore.bean.RecommendGoodsBean
import com.tuya.smart.panel.usecase.panelmore.bean.ThirdControlInnerBean
import com.tuya.smart.panel.usecase.panelmore.business.EvaluationBusiness
import com.tuya.smart.panel.usecase.panelmore.business.MigrationBusiness
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness
import com.tuya.smart.panel.usecase.panelmore.data.OfflineStatusRepositoryImpl
import com.tuya.smart.panel.usecase.panelmore.interactor.OffLineInteractor
import com.tuya.smart.panel.usecase.panelmore.interactor.UploadOffLineStatusListener
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.tuya.smart.panel.usecase.panelmore.interactor.impl.OffLineInteractorImpl
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository
import com.tuya.smart.sdk.bean.DeviceBean
import com.syteno.stencil.app.Wgine
import java.util.Locale

class PanelMoreApiModel {
    protected var thirdControlBeanList: List<ThirdControlBean>? = null

    private var mPanelMoreBusiness: PanelMoreBusiness? = PanelMoreBusiness()
    private var mOfflineStatusRepository: OfflineStatusRepository? = OfflineStatusRepositoryImpl()
    /**
     * The interactor is built on the same repository instance held in mOfflineStatusRepository, so
     * releasing that repository in onDestroy also affects the interactor.
     */
    private var mOffLineInteractor: OffLineInteractor? =
        OffLineInteractorImpl(mOfflineStatusRepository)

    private var migrationBusiness: MigrationBusiness? = MigrationBusiness()

    private var evaluationBusiness: EvaluationBusiness? = EvaluationBusiness()

    /**
     * On failure the callback is never invoked; only err is passed to L.i, so callers get no
     * result on that path.
     */
    fun updateThirdControl(devId: String, callback: ITuyaResultCallback<MutableList<ThirdControlBean>>?) {
        mPanelMoreBusiness?.queryThirdControlList(object :
            Business.ResultListener<ArrayList<ThirdControlInnerBean?>?> {
            override fun onFailure(
                bizResponse: BusinessResponse,
                bean: ArrayList<ThirdControlInnerBean?>?,
                err: String?
            ) {
                L.i("queryThirdControlList...", err)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse,
                bean: ArrayList<ThirdControlInnerBean?>?,
                err: String?
            ) {
                // Conversion runs first, then the device-based filter; the callback receives the
                // result of both steps.
                val result = transferThirdControlBean(bean)
                callback?.onSuccess(getSupportThirdControlList(devId, result))
            }
        })
    }

    fun querySupportRecommendGoods(
        site: String,
        pid: String,
        callback: ITuyaResultCallback<RecommendGoodsBean>?
    ) {
        // The bean is passed to the callback unchanged and may be null; failures do not reach the
        // callback.
        mPanelMoreBusiness?.querySupportRecommendGoods(site,
            pid,
            object : Business.ResultListener<RecommendGoodsBean?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bean: RecommendGoodsBean?,
                    err: String?
                ) {
                    L.i("querySupportRecommendGoods...", err)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bean: RecommendGoodsBean?,
                    err: String?
                ) {
                    callback?.onSuccess(bean)
                }
            })
    }

    /**
     * A null input gives an empty list and null entries are skipped; for example, [a, null, b]
     * yields two beans. Any exception inside the loop discards the beans built so far and returns
     * an empty list.
     */
    private fun transferThirdControlBean(bean: ArrayList<ThirdControlInnerBean?>?): ArrayList<ThirdControlBean> {
        val result = ArrayList<ThirdControlBean>()
        if (bean == null) {
            return result
        }
        try {
            for (originBean in bean) {
                if (originBean == null) {
                    continue
                }
                val transferBean = ThirdControlBean()
                transferBean.attributeKey = originBean.attributeKey
                transferBean.attributeSign = originBean.attributeSign
                // The icon comes from iconV2, not from a field named icon.
                transferBean.icon = originBean.iconV2
                transferBean.id = originBean.id
                transferBean.remark = originBean.remark
                // dealUrl
                if (originBean.isIsNeedDeal) {
                    val builder = Uri.parse(originBean.url).buildUpon()
                    // homeId stays 0 when no AbsFamilyService is registered, and "homeId=0" is
                    // still appended.
                    var homeId: Long = 0
                    val service = MicroServiceManager.getInstance()
                        .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
                    if (service != null) {
                        homeId = service.currentHomeId
                    }
                    builder
                        .appendQueryParameter("clientId", Wgine.appId)
                        .appendQueryParameter("appId",
                            MicroContext.getApplication().resources.getInteger(R.integer.appId)
                                .toString())
                        .appendQueryParameter("homeId", homeId.toString())
                        .appendQueryParameter("lang", Locale.getDefault().language)
                    // Only flagged entries get the added parameters; other entries keep their url
                    // exactly as received.
                    transferBean.url = builder.build().toString()
                } else {
                    transferBean.url = originBean.url
                }
                transferBean.group = originBean.group
                result.add(transferBean)
            }
        } catch (e: Exception) {
            return ArrayList()
        }
        return result
    }

    /**
     * The return type is nullable, but getSupportList always returns a list, which is empty when
     * nothing matches.
     */
    fun getSupportThirdControlList(
        devId: String,
        thirdControlBeans: ArrayList<ThirdControlBean>
    ): MutableList<ThirdControlBean>? {
        return getSupportList(devId, thirdControlBeans)
    }

    private fun getSupportList(
        devId: String?,
        thirdControlBeans: ArrayList<ThirdControlBean>
    ): MutableList<ThirdControlBean> {
        val supportThirdControlList = ArrayList<ThirdControlBean>()
        // If the device is not in the cache, no entry is supported and an empty list is returned.
        val dev = BusinessInjectManager.getInstance().deviceCoreCache.getDeviceBean(devId)
        if (dev != null) {
            for (index in thirdControlBeans.indices) {
                val thirdControlBean = thirdControlBeans[index]
                if (thirdControlBean.id != 13) {
                    // id 为 13 的不显示
                    if (dev.attribute and (1L shl thirdControlBean.attributeSign) != 0L) { // 判断device属性位有没有置位
                        supportThirdControlList.add(thirdControlBean)
                    }
                }
            }
        }
        return supportThirdControlList
    }

    /**
     * Forwards directly to the interactor, which handles a null devId.
     */
    fun getIsSupportOffLine(devId: String?, callback: OffLineInteractor.IsSupportOffLineCallback) {
        mOffLineInteractor?.getIsSupportOffLine(devId, callback)
    }

    fun getOffLineStatus(devId: String, callback: OffLineInteractor.OffLineStatusCallback) {
        // Wraps the caller's callback and passes isOn through unchanged.
        mOffLineInteractor?.getOffLineStatus(devId, object : OffLineInteractor.OffLineStatusCallback {
            override fun offLineStatus(isOn: Boolean) {
                callback.offLineStatus(isOn)
            }
        })
    }

    fun uploadDevOfflineWarnStatus(
        devId: String,
        isWarn: Boolean,
        uploadOffLineStatusListener: UploadOffLineStatusListener?
    ) {
        // The listener is optional. Success hands over the UpdateOffLineBean and failure hands
        // over the interactor's boolean.
        mOffLineInteractor?.updateOfflineStatus(
            devId,
            isWarn,
            object : OffLineInteractor.UpdateOfflineStatusListener {
                override fun onUpdateSuccess(updateOffLineBean: UpdateOffLineBean) {
                    if (uploadOffLineStatusListener != null) {
                        uploadOffLineStatusListener.onUploadOffLineWarnStatusSuccess(
                            updateOffLineBean
                        )
                    }
                }

                override fun onUpdateFailure(b: Boolean) {
                    uploadOffLineStatusListener?.onUploadOffLineWarnStatusFailure(b)
                }
            })
    }

    fun checkShareSupport(devId: String, callback: ITuyaResultCallback<Int>?) {
        // Unlike the other queries here, failures reach the callback, using the error code and
        // message from bizResponse.
        mPanelMoreBusiness?.checkDeviceSupportShare(devId, object : Business.ResultListener<Int?> {

            override fun onFailure(
                bizResponse: BusinessResponse,
                bean: Int?,
                err: String?
            ) {
                callback?.onError(bizResponse.errorCode, bizResponse.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse, data: Int?, errMsg: String?) {
                callback?.onSuccess(data)
            }
        })

    }

    /**
     * Releases each business object and the shared repository. The interactor has no release call
     * of its own; it is affected only through its repository.
     */
    open fun onDestroy() {
        migrationBusiness?.onDestroy()
        mPanelMoreBusiness?.onDestroy()
        evaluationBusiness?.onDestroy()
        mOfflineStatusRepository?.onDestory()
    }

    fun checkSupportMigration(gwId: String?, callback: ITuyaResultCallback<Boolean>?) {
        // For a null or empty gwId no request is made and the callback is never called.
        if (!TextUtils.isEmpty(gwId)) {
            migrationBusiness?.queryGatewayEnable(
                gwId,
                object : Business.ResultListener<Boolean?> {
                    // Failures are dropped, so the callback gets no answer.
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bean: Boolean?,
                        err: String?
                    ) {
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        data: Boolean?,
                        errMsg: String?
                    ) {
                        callback?.onSuccess(data)
                    }

                })
        }
    }

    fun checkSupportEvaluate(
        deviceBean: DeviceBean?,
        callback: ITuyaResultCallback<IsSupportEvaluateBean>?
    ) {
        // A null deviceBean skips the query entirely. The callback is then never called.
        deviceBean?.let {
            evaluationBusiness?.queryEvaluationEnable(
                it.devId,
                it.productId,
                object : Business.ResultListener<IsSupportEvaluateBean?> {
                    // Failures are dropped here as well; only a success reaches the callback, with
                    // data possibly null.
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bean: IsSupportEvaluateBean?,
                        err: String?
                    ) {
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        data: IsSupportEvaluateBean?,
                        errMsg: String?
                    ) {
                        callback?.onSuccess(data)
                    }
                })
        }
    }
}
