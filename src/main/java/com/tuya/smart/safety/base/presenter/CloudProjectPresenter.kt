/*
 * Loads cloud projects into menu rows and lets the user unbind one after a confirmation dialog.
 * getCloudProjectList asks the model for projects through listener. listener either asks the view
 * to finish and refresh when nothing comes back, or hands it the converted MenuBean rows. Tapping
 * a "cloudProject" row opens the dialog, and confirming passes that row's uri to
 * unBindCloudProject. The unbind callback posts success or error messages to mHandler; on success,
 * handleMessage fetches the list again. isShowView, taken from the last list size, decides whether
 * a success view is shown.
 */
package com.tuya.smart.safety.base.presenter

import android.app.Activity
import android.os.Message
import android.text.Html
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.bean.CloudProjectBean
import com.tuya.smart.safety.base.controller.ICloudProjectView
import com.tuya.smart.safety.base.model.CloudProjectModel
import com.tuya.smart.safety.base.model.ICloudProjectModel
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.IFooterManager
import com.tuya.smart.uispecs.component.dialog.ITitleManager
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager
import com.syteno.stencil.bean.MenuBean
import com.syteno.stencil.utils.MessageUtil

class CloudProjectPresenter(activity: Activity, iCloudProjectView: ICloudProjectView) :
    BasePresenter() {
    /**
     * Built in init from mActivity and mHandler, so it exists before any list or unbind request.
     */
    var model: ICloudProjectModel
    var mActivity: Activity
    var mView: ICloudProjectView? = null
    /**
     * The two unbind message codes sent to mHandler; handleMessage acts only on the success code.
     */
    val MSG_UNBIND_CLOUD_PROJECT_SUCCESS = 130
    val MSG_UNBIND_CLOUD_PROJECT_ERROR = 131
    /**
     * True when the last non-empty list held two or more projects; it gates the delayed success
     * view after an unbind.
     */
    var isShowView = false
    fun getCloudProjectList() {
        model.getCloudProjectList(listener)
    }

    fun unBindCloudProject(cappid: String) {
        model.sendUnbind(callback, cappid)
    }

    /**
     * Failures are ignored here, so the view keeps whatever rows it already shows.
     */
    var listener: Business.ResultListener<ArrayList<CloudProjectBean>> =
        object : Business.ResultListener<ArrayList<CloudProjectBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CloudProjectBean>?, apiName: String?) {}
            override fun onSuccess(bizResponse: BusinessResponse?, cloudBeanList: ArrayList<CloudProjectBean>?, apiName: String?) {
                // A null or empty result, as after unbinding the last project, leaves nothing to
                // list, so the view is asked to finish instead.
                if (null == cloudBeanList || cloudBeanList.isEmpty()) {
                    if (mView != null) {
                        mView!!.finishActivityToRefresh()
                    }
                } else {
                    if (mView != null) {
                        mView!!.updateList(changeToMenuBean(cloudBeanList))
                    }
                    // Counts every returned project, not the shown rows: 3 projects give true even
                    // though only 2 rows are built.
                    isShowView = cloudBeanList.size >= 2
                }
            }
        }

    private val callback: Business.ResultListener<Boolean> = object : Business.ResultListener<Boolean> {
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
            // Wraps the error code and text into a message, passing null for both when there is no
            // response.
            val errorDesc = MessageUtil.getCallFailMessage(
                MSG_UNBIND_CLOUD_PROJECT_ERROR,
                if (bizResponse == null) null else bizResponse.errorCode,
                if (bizResponse == null) null else bizResponse.errorMsg
            )
            mHandler.sendMessage(errorDesc)
        }

        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
            // The success view appears 500 ms later and only when the list before this unbind had
            // at least two projects.
            if (isShowView) {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        ProgressUtils.showSuccView(
                            mActivity,
                            mActivity.getString(R.string.ty_unbind_success)
                        )
                    }
                }, 500)
            }
            // Handled in handleMessage, which reloads the list.
            val msg = MessageUtil.getMessage(MSG_UNBIND_CLOUD_PROJECT_SUCCESS)
            mHandler.sendMessage(msg)
        }
    }


    // Shows at most two projects, preceded by an empty spacer entry.
    fun changeToMenuBean(cloudBeanList: List<CloudProjectBean>): List<MenuBean> {
        var menuBean: MenuBean
        val cloudProjectList: MutableList<MenuBean> = ArrayList<MenuBean>()
        val length = cloudBeanList.size
        var i = 0
        // With 3 projects the result has 3 entries: the spacer added on the first pass, then
        // projects 0 and 1.
        while (i < length && i < 2) {
            menuBean = MenuBean()
            if (i == 0) {
                val emptyStartMenu: MenuBean = getEmptyBean()
                cloudProjectList.add(emptyStartMenu)
            }
            menuBean.title = cloudBeanList[i].getName()
            // The cappId is kept as uri so the dialog's confirm can pass it to unBindCloudProject.
            menuBean.uri = cloudBeanList[i].getCappId()
            menuBean.tag = "cloudProject"
            menuBean.subTitle =
                Html.fromHtml(MicroContext.getApplication().getString(R.string.ty_account_bind))
            cloudProjectList.add(menuBean)
            i++
        }
        return cloudProjectList
    }

    private fun getEmptyBean(): MenuBean {
        val emptyMenu = MenuBean()
        emptyMenu.tag = "empty"
        emptyMenu.titleSize = 16
        return emptyMenu
    }

    fun onItemClick(activity: Activity, bean: MenuBean) {
        // Only "cloudProject" rows respond; the "empty" spacer and any other tag do nothing.
        when (bean.tag) {
            "cloudProject" -> {
                showDialogToSureUnbind(bean)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_UNBIND_CLOUD_PROJECT_SUCCESS) {
            // Reloading either refreshes the rows or finishes the view if none remain; the
            // progress view is hidden 2000 ms later.
            getCloudProjectList()
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    ProgressUtils.hideSuccAndFailView()
                }
            }, 2000)
        }
        // Every message, the error code included, is still passed on to the base handler.
        return super.handleMessage(msg)
    }

    private fun showDialogToSureUnbind(bean: MenuBean) {
        val titleManager: ITitleManager = TitleAndTipManager(
            mActivity,
            mActivity.getString(R.string.ty_unbind_alert_title),
            mActivity.getString(R.string.ty_unbind_alert_message),
            true
        )
        val footerManager: IFooterManager =
            FooterConfirmAndCancelManager(
                mActivity,
                mActivity.getString(R.string.ty_cancel),
                mActivity.getString(R.string.ty_unbind_confirm),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(o: Any): Boolean {
                        // Unbinds the project whose cappId was stored in this row's uri.
                        unBindCloudProject(bean.getUri())
                        return true
                    }

                    override fun onCancel(o: Any): Boolean {
                        return true
                    }
                }
            )
        (footerManager as FooterConfirmAndCancelManager).setConfirmBold(false)
        footerManager.setCancelBold(true)
        FamilyDialog.Builder.create()
            .TitleBuild(titleManager)
            .FooterBuild(footerManager)
            .CancelBuild(false)
            .build()
            .show(mActivity)
    }

    /**
     * Runs after the property initializers, so listener and callback already exist when model is
     * created from mActivity and mHandler.
     */
    init {
        mActivity = activity
        mView = iCloudProjectView
        model = CloudProjectModel(mActivity, mHandler)
    }
}
