/*
 * Declares the abstract microservice contract for scene recommendations: opening recommendation
 * detail pages, supplying fragments and RecyclerView list adapters for automation, manual, title
 * and dashboard lists, loading and exposing recommendation data, and matching scenes against
 * devices. Only signatures are defined here, so behaviour, threading and any state kept between
 * calls belong to the subclass. Several parameters take defaults (titleSize null,
 * iLoadDataListener null, sort 1), so callers may omit them.
 */
package com.tuya.smart.scene.business.service

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.api.service.MicroService
import com.tuya.smart.scene.business.interfaces.ILoadDataListener
import com.tuya.smart.scene.business.interfaces.IRecommendWithDevicesResult
import com.tuya.smart.scene.model.RecommendScene
import com.tuya.smart.scene.model.recommend.RecommendPlainScene

/**
 * 智能联动推荐接口。
 *
 */
abstract class SceneRecommendService : MicroService() {

    /**
     * 跳转详情页方法
     * @param context        跳转页面的context
     * @param recommendId    联动模版id
     * @param recommendScene 联动模版数据
     * @param source         跳转来源
     */
    abstract fun launchRecommendDetail(
        context: Context,
        recommendId: Long,
        recommendScene: RecommendScene?,
        source: String?
    )

    /**
     * Unlike launchRecommendDetail, this takes an Activity rather than a Context, and the template
     * id as a String rather than a Long, with no scene data or source.
     */
    abstract fun launchRecommendDetailForResult(
        context: Activity,
        recommendId: String
    )

    /**
     * get automation fragment
     */

    abstract fun providerRecommendAutomationFragment(): Fragment

    /**
     * get manual fragment
     */
    abstract fun providerRecommendManualFragment(): Fragment


    /**
     * get automation recommend data list
     */
    abstract fun providerRecommendAutomationAdapter(context: Context):ListAdapter<RecommendScene,RecyclerView.ViewHolder>
    /**
     * get manual recommend data list
     */
    abstract fun providerRecommendManualAdapter(context: Context):ListAdapter<RecommendScene,RecyclerView.ViewHolder>

    /**
     * provide automation title adapter
     */
    abstract fun providerAutomationTitleAdapter(titleSize: Int? = null): ListAdapter<String, RecyclerView.ViewHolder>


    /**
     * The activity is nullable, so callers may invoke this without one.
     */
    abstract fun onDestroy(activity: Activity?)
    /**
     * provide manual title adapter
     */
    abstract fun providerManualTitleAdapter(titleSize: Int? = null): ListAdapter<String, RecyclerView.ViewHolder>

    /**
     * load recommend data
     */
    abstract fun loadRecommendData(
        activity: Activity?,
        devId: String?,
        iLoadDataListener: ILoadDataListener? = null
    )

    /**
     * Takes no arguments, so any count must come from state the implementation keeps.
     */
    abstract fun getRecommendDeviceCount(): Int

    /**
     * expose template recommend
     */
    abstract fun exposeTemplateRecommend(
        recommendScene: RecommendScene,
        sort: Int = 1,
    )


    /**
     * Returns a name as a String rather than a class reference.
     */
    abstract fun getRecommendDialogFragmentName(): String

    abstract fun getRecommendDialogActivityName(): String


    /**
     * provide dashboard recommend adapter
     */
    abstract fun providerDashboardRecommendAdapter(
        context: Context,
        startForResult: ActivityResultLauncher<Intent>,
        unlikeRecommend: (Long) -> Unit
    ): ListAdapter<RecommendScene, RecyclerView.ViewHolder>

    /**
     * Returns Unit, so any match outcome is handled by the implementation rather than returned to
     * the caller.
     */
    abstract fun matchScene(activity: Activity)

    /**
     * 设备卡推荐执行match
     */
    abstract fun requestRecommendSceneWithDeviceIds(
        devIds: String,
        callback: IRecommendWithDevicesResult
    ): List<RecommendPlainScene>

}
