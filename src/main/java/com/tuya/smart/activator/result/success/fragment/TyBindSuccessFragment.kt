/*
 * Shows the screen after devices are paired: a list of device results where the user can rename a
 * device, pick its room or open feedback, and then finish. The fragment is the view of a
 * BindSuccessPresenter. DeviceManager passes the success and failure lists to the presenter, which
 * calls back onUpdateDevList and onUpdateRoomList to fill the adapter. Finishing runs through
 * actionFinish, then may wait for a mesh device, then operateFinish. The isSkip flag is shared by
 * the tourist branch of onUpdateDevList, the finish button, isPanelOpen and
 * checkTemporaryUserLogic.
 */
package com.tuya.smart.activator.result.success.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.reslut.R
import com.tuya.smart.activator.result.DeviceManager
import com.tuya.smart.activator.result.api.TyBaseBindSuccessFragment
import com.tuya.smart.activator.result.api.interfaces.IToolbarStateListener
import com.tuya.smart.activator.result.success.adapter.DevConfigSuccessNewStyleAdapter
import com.tuya.smart.activator.result.success.adapter.decoration.SpaceItemDecoration
import com.tuya.smart.activator.result.success.bean.DevConfigFacadeBean
import com.tuya.smart.activator.result.success.bean.RoomBaseBean
import com.tuya.smart.activator.result.success.interfaces.IDeviceResultListener
import com.tuya.smart.activator.result.success.interfaces.ISuccessCallback
import com.tuya.smart.activator.result.success.mvp.contract.BindSuccessContract
import com.tuya.smart.activator.result.success.mvp.present.BindSuccessPresenter
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager
import com.tuya.smart.activator.ui.kit.TuyaDataTrackManager
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.utils.BaseActivityUtils
import kotlinx.android.synthetic.main.config_fragment_bind_success.*

import java.util.ArrayList

class TyBindSuccessFragment : TyBaseBindSuccessFragment(), BindSuccessContract.View {

    /**
     * Created on the main looper only when a single BLE mesh device must be waited for; onDestroy
     * clears its callbacks so the delayed finish cannot run after the fragment is gone.
     */
    private var dismissHandler: Handler? = null
    /**
     * Set in finishAndBackActivity from the presenter's sig mesh or blue mesh online flag; when
     * false for a BLE mesh device, finishing waits three seconds.
     */
    protected var hasReconnectOnline = false
    private var presenter: BindSuccessPresenter? = null

    private var toolbarListener: IToolbarStateListener? = null
    /**
     * DeviceManager state is restored before anything reads it, so the pairing results survive a
     * recreated fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceManager.onRestoreInstance(savedInstanceState)
        trackData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        DeviceManager.onSaveInstanceState(outState)
    }

    /**
     * Uploads the pending track map once and then clears it, so a later onCreate does not upload
     * it again; a null or empty map is skipped.
     */
    private fun trackData() {
        //data track
        val map = ActivatorContext.trackMap
        if (map != null && !map.isEmpty()) {
            TuyaDataTrackManager.uploadTrackData(map)
            ActivatorContext.trackMap = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.config_fragment_bind_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is built first so that device lists delivered through the result listener
        // reach it. If there is no context it stays null, and every presenter call below does
        // nothing.
        initPresenter()
        initView()
        initDeviceResultListener()
    }

    private fun initPresenter() {
        context?.run { presenter = BindSuccessPresenter(this, this@TyBindSuccessFragment) }
    }

    private fun initView() {
        rvContent.layoutManager = LinearLayoutManager(context)
        rvContent.addItemDecoration(SpaceItemDecoration(17))
        rvContent.adapter = mAdapter
        // Renaming goes through the presenter; on success the callback writes the new name into
        // the bean and refreshes the whole list.
        mAdapter.setmOnItemClickListener { view, bean ->
            val devId = bean.devId
            val name = bean.name
            showRenameDialog(devId, name, object : ISuccessCallback {
                override fun onSuccess(it: String?) {
                    bean.name = it
                    mAdapter.notifyDataSetChanged()
                }
            })
        }

        mAdapter.setmOnConfigRoomClickListener {
            // The presenter handles the room choice and later reports back through
            // onUpdateRoomList.
            presenter?.run { updateRoomData(it) }
        }
        mAdapter.setGotoFeedBackListener { devId, devUUID, devName ->
            goToFeedBackActivity(devId, devUUID, devName)
        }

        tvFinishButton.setOnClickListener {
            // Clearing isSkip makes this a normal completion: isPanelOpen then rests only on
            // strong bind support, and a tourist is not exempted from the complete-information
            // route.
            isSkip = false
            clickComplete()
        }
    }

    override fun setToolBarStateListener(listener: IToolbarStateListener) {
        toolbarListener = listener
    }

    /**
     * actionFinish may finish at once or only after the room save returns; the UI body is closed
     * right away in either case.
     */
    override fun clickComplete() {
        actionFinish()
        TyActivatorUiBodyManager.close()
    }

    private fun initDeviceResultListener() {
        DeviceManager.setDeviceResultListener(object : IDeviceResultListener {
            override fun onDeviceList(
                deviceList: List<DeviceBean>,
                failureList: List<TyDeviceActiveLimitBean>
            ) {
                // Lists that arrive while the presenter is null are dropped.
                presenter?.run { setDeviceList(deviceList, failureList) }
            }
        })
    }


    override fun onUpdateDevList(
        roomList: List<RoomBaseBean>,
        devConfigList: ArrayList<DevConfigFacadeBean>
    ) {
        // An empty list changes nothing, not even the toolbar title.
        if (devConfigList.isNotEmpty()) {
            val firstBean = devConfigList[0]
            // A header item is put in front only when the first entry has no error code. For
            // example [devA, devB] becomes [header, devA, devB], while a list whose first entry
            // carries an error gets no header. The caller's list is changed in place.
            if (TextUtils.isEmpty(firstBean.errorCode)) {
                val successBean = DevConfigFacadeBean()
                successBean.type = DevConfigSuccessNewStyleAdapter.ITEM_SUCCESS_TEXT
                devConfigList.add(0, successBean)
            }

            // Only a tourist whose devices do not support strong bind gets isSkip set, the visible
            // finish button with the complete-info text and the skip title.
            if (TyActivatorRelationKit.getRelation().isTourist() && presenter?.notSupportStrongBind ?: false) {
                this.isSkip = true
                // show the finish button
                tvFinishButton?.run {
                    visibility = View.VISIBLE
                }
                tvFinishButton?.run {
                    text = getString(R.string.ty_config_complete_info)
                }
                toolbarListener?.showSkipTitle()
            } else {
                this.isSkip = false
                toolbarListener?.showCompleteTitle()
            }
            // Rooms are set before the data so that the rows are drawn with the current room list.
            mAdapter.updateRoomData(roomList)
            mAdapter.data = devConfigList
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Set true only in the tourist branch of onUpdateDevList, and reset by the finish button.
     */
    private var isSkip = false

    override fun onUpdateRoomList(roomList: List<RoomBaseBean>) {
        mAdapter.updateRoomData(roomList)
        mAdapter.notifyDataSetChanged()
    }

    override fun showButtonLoading(isShow: Boolean) {
        // Shows the loading state on the finish button while the presenter works.
        tvFinishButton?.setLoading(isShow)
    }

    /**
     * The presenter calls this after saving devices to their rooms, so the refresh also asks for
     * room data.
     */
    override fun finishConfigDevsToRoom() {
        finishAndBackActivity()
        notifyRefresh(true)
    }

    override fun actionFinish() {
        // A null presenter counts as an empty room map, so it takes the direct finish path with no
        // room refresh.
        if (presenter?.isRoomMapEmpty() == false) {
            presenter?.updateDeviceToRoom()
        } else {
            finishAndBackActivity()
            notifyRefresh(false)
        }
    }

    /**
     * Empty input shows a toast, returns false and sends nothing to the presenter. Any other input
     * is passed on with the caller's callback.
     */
    internal fun showRenameDialog(
        devId: String,
        devName: String,
        callback: ISuccessCallback
    ) {

        FamilyDialogUtils.simpleInputDialog(
            requireActivity(),
            getString(R.string.rename),
            "",
            devName,
            getString(R.string.ty_cancel),
            getString(R.string.save),
            object : FamilyDialogUtils.InputDialogListener {
                override fun onCancel() {}
                override fun onConfirm(input: String?): Boolean {
                    if (input.isNullOrEmpty()) {
                        ToastUtil.shortToast(requireContext(), R.string.device_name_is_null)
                        return false
                    } else {
                        presenter?.renameTitle(devId, input, callback)
                        return true
                    }
                }
            })
    }


    /**
     * Reports the successful device ids to the activator; an empty or null list reports nothing. A
     * room refresh is requested only after rooms were saved.
     */
    private fun notifyRefresh(isUpdateRoom: Boolean) {
        presenter?.getSuccessDevId()?.let {
            if (it.isNotEmpty()) {
                //通知设备来源于配网的成功数据
                TuyaDeviceActivatorImpl.getInstance().activeDeviceSuccess(it)
                if (isUpdateRoom) {
                    TuyaDeviceActivatorImpl.getInstance().refreshRoomData()
                }
            }
        }
    }

    /**
     * Only a result with exactly one successful device can delay the finish. Zero or several ids,
     * or an id whose device is not found, finish at once.
     */
    private fun finishAndBackActivity() {
        var hasSigMeshOnline = false
        val ids = presenter?.getSuccessDevId() ?: ArrayList()
        if (ids.size == 1) {
            val bean =
                TyActivatorDeviceCoreKit.getDataInstance().getDev(ids[0])
            bean?.let {
                //等待网络信号类型为 Mesh 的设备在线, 3秒后关闭配网
                if (it.isSigMesh) {
                    hasSigMeshOnline = presenter?.hasSigMeshOnline ?: false
                    hasReconnectOnline = hasSigMeshOnline
                } else if (it.isBlueMesh) {
                    hasReconnectOnline = presenter?.hasBlueMeshOnline ?: false
                }
                // A BLE mesh device that is not yet back online gets a loading dialog and a three
                // second wait before finishing; any other device finishes at once.
                if (it.isBleMesh() && !hasReconnectOnline) {
                    val mLoadingDialog = ProgressUtils.showLoadingDialog(activity)
                    if (dismissHandler == null) {
                        dismissHandler = Handler(Looper.getMainLooper())
                    }
                    dismissHandler!!.postDelayed({
                        // The dialog is dismissed only while it has a window and the activity is
                        // absent or not finishing, but operateFinish runs in every case.
                        if (mLoadingDialog != null && mLoadingDialog.window != null) {
                            if (activity == null || !activity!!.isFinishing) {
                                mLoadingDialog.dismiss()
                            }
                        }
                        operateFinish()
                    }, 3000)
                } else {
                    operateFinish()
                }
            } ?: operateFinish()
        } else {
            operateFinish()
        }
    }

    private fun operateFinish() {
        // When DeviceManager is flagged, all pairing pages are asked to close.
        if (DeviceManager.isFinishDeviceList) {
            TuyaConfigEventSender.sentCloseAllPageEvent("close_all")
        }
        // A registered result listener gets the panel-open flag and the failed devices instead of
        // the presenter opening the panel.
        if (DeviceManager.iResultListener != null) {
            val hasDevicePanelOpen = isPanelOpen()
            DeviceManager.notifyResultListener(
                hasDevicePanelOpen,
                presenter?.failDevList ?: ArrayList()
            )
        } else {
            presenter?.openPanelLogic()
        }
        // Runs before leaving the activity so the complete-information route is started from the
        // still-present activity.
        checkTemporaryUserLogic()
        activity?.run { BaseActivityUtils.back(this) }
    }

    /**
     * 是否为组装的打开面板数据
     */
    private fun isPanelOpen(): Boolean {
        // Parsed as (not notSupportStrongBind, or false when the presenter is null) || isSkip.
        // With strong bind supported the result is true; with a null presenter and isSkip false it
        // is false.
        return presenter?.notSupportStrongBind?.not() ?: false || isSkip
    }

    /**
     * 临时用户的情况下
     * 1.能否被绑定 不能--完善信息--关闭页面
     */
    private fun checkTemporaryUserLogic() {
        // In skip mode the tourist already saw the complete-information text on the finish button,
        // so no route is opened here.
        if (isSkip) {
            return
        }
        if (TyActivatorRelationKit.getRelation().isTourist()) {
            if (presenter?.notSupportStrongBind?:false) {
                val mContext = activity
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "complete_user_information"))
            }
        }
    }

    private fun goToFeedBackActivity(devId: String?, devUUID: String?, devName: String?) {
        // A missing device id only shows a toast. Otherwise the device id, uuid, name and current
        // network region are passed to the feedback page.
        if (devId == null) {
            ToastUtil.shortToast(context, R.string.ty_config_id_not_found)
        } else {
            val bundle = Bundle()
            bundle.putString("hdId", devId)
            bundle.putString("extra_from", "choose_feedback")
            bundle.putInt("hdType", 8)
            bundle.putString("uuid", devUUID)
            bundle.putString("deviceName", devName)
            bundle.putString("region", TuyaSmartNetWork.getRegion())
            UrlRouter.execute(UrlRouter.makeBuilder(context, "add_feedback").putExtras(bundle))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceManager.onDestroy()
        // Pending delayed finishes are removed so they do not run on a destroyed fragment.
        if (dismissHandler != null) {
            dismissHandler!!.removeCallbacksAndMessages(null)
        }
        dismissHandler = null
        presenter?.run { onDestroy() }
    }

    /**
     * Created on first use in initView with empty lists, using the context of that moment.
     */
    internal val mAdapter: DevConfigSuccessNewStyleAdapter by lazy {
        DevConfigSuccessNewStyleAdapter(
            context,
            ArrayList(),
            ArrayList()
        )
    }
}
