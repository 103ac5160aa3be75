/*
 * Base for a micro service that opens RN-side scene pages and later reports their results back to
 * the native caller. Callers store a Callback under a key with saveCallback, which sets isRNEnter.
 * callbackSuccess or callbackFailure then take that callback out once and fire it. When a callback
 * is found they also clear the flag, and in either case they ask the home service to clear the
 * scene being edited. Results that arrive while isRNEnter is false are dropped entirely. Concrete
 * subclasses supply the page-opening methods.
 */
package com.tuya.smart.scene.business.service

import android.app.Activity
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroService
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.scene.model.action.SceneAction

abstract class RNRouterService : MicroService() {
    companion object {
        const val KEY_CREATE_CONDITION_ROUTER = "key_create_condition_router"
        const val KEY_EDIT_CONDITION_ROUTER = "key_edit_condition_router"
        const val KEY_CREATE_ACTION_ROUTER = "key_create_action_router"
        const val KEY_EDIT_ACTION_ROUTER = "key_edit_action_router"
        const val KEY_PRECONDITION_ROUTER = "key_precondition_router"
        const val KEY_RECOMMEND_DETAIL_ROUTER = "key_recommend_detail_router"
        const val KEY_MANUAL_STYLE_ROUTER = "key_manual_style_router"
    }

    /**
     * 是否进入了RN的场景编辑详情页
     */
    var isRNEnter = false

    /**
     * 临时保存的RN传递过来的actionList
     */
    var tempActionList: List<SceneAction> = mutableListOf()

    /**
     * Pending callbacks keyed by caller-chosen strings; a null value may be stored, and saving
     * again under the same key replaces the earlier callback.
     */
    private val callbackMap = mutableMapOf<String, Callback?>()

    /**
     * Looks up and removes the callback in one step, so each saved callback fires at most once; a
     * missing or null entry leaves both isRNEnter and the map unchanged.
     */
    private fun getCallback(key: String): Callback? {
        val callback = callbackMap[key]
        if (null != callback) {
            //Callback执行完后，将设置为false
            isRNEnter = false
            callbackMap.remove(key)
        }
        return callback
    }

    fun saveCallback(key: String, callback: Callback?) {
        //Callback保存时，说明即将进入了RN的场景编辑详情页
        isRNEnter = true
        callbackMap[key] = callback
    }

    fun callbackSuccess(key: String, vararg args: Any?) {
        // The flag is shared by all keys. For example, saveCallback(A), saveCallback(B), then
        // callbackSuccess(A) clears it, so a following callbackSuccess(B) returns here and B stays
        // in the map.
        if (!isRNEnter) return
        getCallback(key)?.success(args)
        //当前的场景的editScene置空
        MicroServiceUtil.homeService?.clearCurEditScene(MicroContext.getApplication())
    }

    /**
     * Same path as callbackSuccess but invokes failure; the edited scene is cleared whether or not
     * a callback was stored for the key.
     */
    fun callbackFailure(key: String, vararg args: Any?) {
        if (!isRNEnter) return
        getCallback(key)?.failure(args)
        //当前的场景的editScene置空
        MicroServiceUtil.homeService?.clearCurEditScene(MicroContext.getApplication())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any callbacks still pending; isRNEnter and tempActionList are not reset here.
        callbackMap.clear()
    }

    /**
     * 推荐规则点击，跳转到场景推荐详情页
     */
    abstract fun openRecommendSceneDetail(activity: Activity, param: String, callback: Callback?)

    /**
     * 场景编辑详情页-- 跳转到触发条件页
     */
    abstract fun openPreConditionPage(activity: Activity, param: Map<String, Any>?, callback: Callback?)

    /**
     * 场景编辑详情页-- 执行动作添加
     */
    abstract fun createAction(activity: Activity, param: Map<String, Any>?, callback: Callback?)

    /**
     * 场景编辑详情页-- 执行动作编辑
     */
    abstract fun editAction(activity: Activity, param: Map<String, Any>?, callback: Callback?)

    /**
     * 显示取色页面
     */
    abstract fun showColorDialog(activity: Activity, param: Map<String, Any>?, callback: Callback?)
}
