/*
 * Collects the network and password the device is to join. The fields are filled from the phone's
 * current network on creation, and again when the activity reports a connection or a granted
 * permission. Next stores both values in ActivatorContext. It then completes a pending Wi-Fi
 * change, opens the reset guide when no mode was given, or asks the presenter for a token. The
 * token callback routes to the hotspot, camera or activating page and closes the activity.
 */
package com.tuya.smart.activator.ui.body.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.api.constant.RestartWifiChooseType
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity
import com.tuya.smart.activator.ui.body.ui.activity.DeviceCameraConfigActivity
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity
import com.tuya.smart.activator.ui.body.ui.activity.WifiHotspotTipActivity
import com.tuya.smart.activator.ui.body.ui.contract.BaseWifiChooseContract
import com.tuya.smart.activator.ui.body.ui.contract.PermissionGrantListener
import com.tuya.smart.activator.ui.body.ui.contract.presenter.BaseWifiChoosePresenter
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.utils.PreferencesGlobalUtil

/**
 * The Wi-Fi the device is to join: the phone's network (or one typed in) and its password. Next
 * keeps them for the pairing run and goes on to the reset guide, or, when the screen was opened for
 * one pairing mode, fetches a pairing token and goes on to that mode's page.
 */
class WifiChooseFragment : BaseWifiChooseFragment(), PermissionGrantListener, BaseWifiChooseContract.View {

    /**
     * Null when the screen was opened without a mode; onNewIntent may set it later.
     */
    private var mConfigMode: ConfigModeEnum? = null
    private lateinit var mSsid: EditText
    private lateinit var mPassword: EditText
    private lateinit var mNoPermissionTip: TextView
    /**
     * Created on first use, which needs the fragment to be attached to a context.
     */
    private val mPresenter by lazy { BaseWifiChoosePresenter(requireContext(), this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activator_wifi_fragment_choose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mConfigMode = arguments?.getSerializable(WifiChooseActivity.CONFIG_MODE) as? ConfigModeEnum
        mSsid = view.findViewById(R.id.et_wifi_choose_ssid)
        mPassword = view.findViewById(R.id.et_wifi_choose_password)
        mNoPermissionTip = view.findViewById(R.id.tv_wifi_choose_permission_tip)
        view.findViewById<View>(R.id.tv_wifi_choose_next).setOnClickListener { onNextClick() }
        view.findViewById<View>(R.id.tv_wifi_choose_help).setOnClickListener { mPresenter.openExplainPage() }
        fillCurrentWifi()
    }

    /**
     * The joined network and the password last paired with it.
     */
    private fun fillCurrentWifi() {
        val ssid = Wifi.getCurrentSsid()
        // Fills only when the phone is on a network and the field is still empty. That way a typed
        // network is not overwritten when the connection or permission callbacks fire later.
        if (ssid.isNotEmpty() && mSsid.text.isEmpty()) {
            mSsid.setText(ssid)
            mPassword.setText(PreferencesGlobalUtil.getString("TY_WIFI_PASSWD$ssid"))
        }
    }

    private fun onNextClick() {
        // Spaces around the network name are trimmed; the password is kept exactly as typed.
        val ssid = mSsid.text.toString().trim()
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showToast(requireContext(), getString(R.string.ty_activator_wifi_choose_no_ssid))
            return
        }
        ActivatorContext.currentSsid = ssid
        ActivatorContext.currentPass = mPassword.text.toString()
        // With a Wi-Fi change pending, the stored values complete it and the screen closes; no
        // pairing page opens.
        if (ActivatorContext.currentWifiOperateCallback != null) {
            ActivatorContext.finishCurrentWifiOperate()
            activity?.finish()
            return
        }
        val mode = mConfigMode
        if (mode == null) {
            // Example: a category with link modes [x, y] resets in mode x. A missing category or
            // an empty list of modes falls back to EZ.
            val linkMode = ActivatorContext.targetActivatorCategory?.linkModeTypes?.firstOrNull() ?: ConfigModeEnum.EZ.type
            DeviceResetActivity.actionStart(requireActivity(), linkMode)
        } else {
            // The answer comes back through onGetTokenSuccess or onGetTokenFail.
            mPresenter.requestToken()
        }
    }

    override fun onGetTokenSuccess(token: String) {
        // A token that arrives after the fragment has left its activity is dropped.
        val act = activity ?: return
        val ssid = ActivatorContext.currentSsid
        val pass = ActivatorContext.currentPass
        when (mConfigMode) {
            ConfigModeEnum.AP -> WifiHotspotTipActivity.actionStart(act, token, ssid, pass)
            ConfigModeEnum.QC -> DeviceCameraConfigActivity.actionStart(act, ssid, pass, token)
            else -> DeviceActivatorActivity.actionStart(act, ssid, pass, token, mode = mConfigMode ?: ConfigModeEnum.EZ)
        }
        // Closing the activity keeps Back from returning to this screen once pairing has moved on.
        act.finish()
    }

    override fun onGetTokenFail(error: String) {
        activity?.let { ToastUtil.showToast(it, error) }
    }

    override fun onNoPermissionTip(isShow: Boolean) {
        mNoPermissionTip.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onWifiConnect() {
        fillCurrentWifi()
    }

    override fun onPermissionGrant() {
        fillCurrentWifi()
    }

    /**
     * A restart after a failure keeps the network; a wrong password is cleared for retyping.
     */
    override fun onNewIntent(intent: Intent) {
        // An intent without a mode keeps the current one.
        mConfigMode = intent.getSerializableExtra(WifiChooseActivity.CONFIG_MODE) as? ConfigModeEnum ?: mConfigMode
        if (intent.getSerializableExtra(WifiChooseActivity.RESTART_TYPE) == RestartWifiChooseType.PASSWORD_ERROR) {
            mPassword.setText("")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the presenter along with the fragment; if the presenter was never used, this first
        // access creates it.
        mPresenter.onDestroy()
    }
}
