/*
 * Builds the share-channel picker UI. Either a caller's RecyclerView is filled with share items,
 * or a bottom dialog is created that hosts a horizontal RecyclerView. The overloads chain: leaving
 * out the data uses ShareToolHelper.getShareTypeItems(false), and passing a listener wraps it in
 * one ShareWayDelegate. Only the last setRecyclerViewData overload and the two full dialog
 * overloads bind the data through a fresh RecyclerViewManager. In the dialog versions, a local
 * variable holds the dialog so that the click and cancel callbacks can dismiss it.
 */
package com.tuya.smart.sharemanager.ui

import android.app.Dialog
import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.sharemanager.bean.ShareItemBean
import com.tuya.smart.sharemanager.ui.adapter.ShareWayDelegate
import com.tuya.smart.sharemanager.ui.widget.DividerListItemDecoration
import com.tuya.smart.uispec.list.manager.RecyclerViewManager
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

object ShareUIManager {
    fun setRecyclerViewData(mShareWayRv: RecyclerView, listener: ShareItemClickListener) {
        setRecyclerViewData(mShareWayRv, ShareToolHelper.getShareTypeItems(false), listener)
    }


    fun setRecyclerViewData(mShareWayRv: RecyclerView, data: List<ShareItemBean>, listener: ShareItemClickListener) {
        val context = mShareWayRv.context
        setRecyclerViewData(mShareWayRv, data, listOf(ShareWayDelegate(context, listener)))
    }

    /**
     * Passes the RecyclerView's current layout manager to init, so the caller decides the layout.
     * Each call creates a new RecyclerViewManager.
     */
    fun setRecyclerViewData(mShareWayRv: RecyclerView, data: List<ShareItemBean>, generateDelegate: List<ShareWayDelegate>) {
        val mRecyclerViewManager = RecyclerViewManager()
        mRecyclerViewManager.init(mShareWayRv, generateDelegate, mShareWayRv.layoutManager)
        mRecyclerViewManager.updateDataNotify(data)
    }

    fun getShareWayChooseDialog(context: Context, listener: ShareItemClickListener): Dialog? {
        return getShareWayChooseDialog(context, ShareToolHelper.getShareTypeItems(false), listener)
    }


    /**
     * 获取分享类型选择的弹框
     *
     * @param context  上下文
     * @param data     分享类型集合
     * @param listener 点击监听
     * @return 分享类型选择的弹框
     */

    fun getShareWayChooseDialog(context: Context, data: List<ShareItemBean>, listener: ShareItemClickListener): Dialog? {
        // Captured by both callbacks. It is assigned only after showBottomCustomDialog returns,
        // and each callback checks it for null before dismissing.
        var mShareWayChooseDialog: Dialog? = null
        val mShareWayRv = RecyclerView(context)
        mShareWayRv.addItemDecoration(DividerListItemDecoration(context, 10))
        val mRecyclerViewManager = RecyclerViewManager()
        // Items are laid out side by side and scroll horizontally.
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRecyclerViewManager.init(
            mShareWayRv,
            listOf(
                ShareWayDelegate(context) { shareType ->
                    if (mShareWayChooseDialog != null) {
                        // The dialog is dismissed and the reference cleared before the caller's
                        // listener runs. A later tap finds null and only forwards its share type.
                        mShareWayChooseDialog!!.dismiss()
                        mShareWayChooseDialog = null
                    }
                    listener.onShareItemClick(shareType)
                }
            ),
            mLayoutManager
        )
        mRecyclerViewManager.updateDataNotify(data)
        mShareWayChooseDialog = FamilyDialogUtils.showBottomCustomDialog(
            context,
            context.resources.getString(R.string.family_share_invite_title),
            context.resources.getString(R.string.cancel),
            true, false,
            mShareWayRv,
            object : FamilyDialogUtils.CancelListener {
                override fun onCancleClick() {
                    if (mShareWayChooseDialog != null) {
                        mShareWayChooseDialog!!.dismiss()
                        mShareWayChooseDialog = null
                    }
                }

            })
        // May be null if FamilyDialogUtils returns no dialog; then clicks are still forwarded but
        // nothing is dismissed.
        return mShareWayChooseDialog
    }

    /**
     * The caller's delegate handles item clicks here, so tapping an item does not close the
     * dialog. Only the cancel button dismisses it.
     */
    fun getShareWayChooseDialog(
        context: Context,
        data: List<ShareItemBean>,
        generateDelegate: ShareWayDelegate
    ): Dialog? {
        var mShareWayChooseDialog: Dialog? = null
        val mShareWayRv = RecyclerView(context)
        mShareWayRv.addItemDecoration(DividerListItemDecoration(context, 10))
        val mRecyclerViewManager = RecyclerViewManager()
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRecyclerViewManager.init(
            mShareWayRv,
            listOf(
                generateDelegate
            ),
            mLayoutManager
        )
        mRecyclerViewManager.updateDataNotify(data)
        mShareWayChooseDialog = FamilyDialogUtils.showBottomCustomDialog(
            context,
            context.resources.getString(R.string.family_share_invite_title),
            context.resources.getString(R.string.cancel),
            true, false,
            mShareWayRv,
            object : FamilyDialogUtils.CancelListener {
                // Clearing the reference after dismissal means a repeated cancel does nothing.
                override fun onCancleClick() {
                    if (mShareWayChooseDialog != null) {
                        mShareWayChooseDialog!!.dismiss()
                        mShareWayChooseDialog = null
                    }
                }

            })
        return mShareWayChooseDialog
    }
}
