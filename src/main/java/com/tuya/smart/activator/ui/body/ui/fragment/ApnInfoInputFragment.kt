/*
 * Collects an APN name, user name and password and validates them. Once they pass, it fetches a
 * device config token and hands a QR payload built from the inputs and the token to the hosting
 * DeviceCameraConfigActivity. The confirm button is enabled only while the name field has text.
 * Pressing it either shows a tip or starts the token request behind a full-page loader.
 */
package com.tuya.smart.activator.ui.body.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.activity.DeviceCameraConfigActivity
import com.tuya.smart.activator.ui.body.ui.contract.model.ResetDeviceModel
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.base.fragment.BaseFragment

class ApnInfoInputFragment : BaseFragment() {
    private var tvConfirm: LoadingButton? = null
    private var mModel: ResetDeviceModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_apn_info_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvConfirm = view.findViewById(R.id.tvConfirm)
        tvConfirm?.setOnClickListener {
            checkInputInfoReg()
        }
        // Starts disabled because the name field starts empty; the watcher from initEdittext then
        // tracks it.
        tvConfirm?.isEnabled = false
        mModel = ResetDeviceModel(requireContext())
        initEdittext()
    }

    private fun initEdittext() {
        val apnNameEditText: EditText = requireView().findViewById(R.id.et_apn_name)
        apnNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Whitespace counts as text, so a name of only spaces enables the button and also
                // passes the empty check.
                tvConfirm?.isEnabled = !(s == null || s.isEmpty())
            }
        })
    }

    /**
     * An empty name shows the name tip. Otherwise, any field of 50 or more characters shows the
     * length tip (49 passes, 50 fails). Only valid input requests a token.
     */
    private fun checkInputInfoReg() {
        val apnName: Editable = requireView().findViewById<EditText>(R.id.et_apn_name).text
        val apnPwd: Editable = requireView().findViewById<EditText>(R.id.et_apn_pwd).text
        val apnUserName: Editable = requireView().findViewById<EditText>(R.id.et_apn_username).text
        if (TextUtils.isEmpty(apnName)) {
            requireView().findViewById<TextView>(R.id.tv_apn_check_tip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_apn_check_tip).text = getString(R.string.ty_activator_apn_input_apn_check_tip)
        } else if ((!TextUtils.isEmpty(apnPwd) && apnPwd.length >= 50)
            || (!TextUtils.isEmpty(apnUserName) && apnUserName.length >= 50)
            || apnName.length >= 50
        ) {
            requireView().findViewById<TextView>(R.id.tv_apn_check_tip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_apn_check_tip).text = getString(R.string.ty_activator_apn_input_check_tip)
        } else {
            ProgressUtils.showLoadingViewFullPage(context)
            mModel?.getDevConfigToken(
                { token ->
                    ProgressUtils.hideLoadingViewFullPage()
                    // The token can arrive after the view is gone; navigation is then skipped, but
                    // the loader is still hidden.
                    if (view != null) {
                        (activity as DeviceCameraConfigActivity).goNextFragment(
                            createApnQrCode(token)
                        )
                    }
                },
                { errorCode, errorMsg ->
                    ProgressUtils.hideLoadingViewFullPage()
                    // Shows the network error tip when the context is an Activity, and a plain
                    // toast of the message otherwise.
                    if (context is Activity) {
                        NetworkErrorHandler.showErrorTip(context, errorCode, errorMsg)
                    } else {
                        ToastUtil.showToast(context, errorMsg)
                    }
                })
        }
    }

    protected override fun getPageName(): String {
        return TAG
    }

    /**
     * Rereads the fields and joins them under keys u, a, p, t, quoted and comma-separated with no
     * braces. For example, user x, name y, empty password and token k give
     * "u":"x","a":"y","p":"","t":"k".
     */
    private fun createApnQrCode(token: String): String {
        val apnUserName: String = requireView().findViewById<EditText>(R.id.et_apn_username).text.toString()
        val apnName: String = requireView().findViewById<EditText>(R.id.et_apn_name).text.toString()
        val apnPwd: String = requireView().findViewById<EditText>(R.id.et_apn_pwd).text.toString()
        return "\"u\":\"$apnUserName\",\"a\":\"$apnName\",\"p\":\"$apnPwd\",\"t\":\"$token\""
    }

    companion object {
        private const val TAG = "ApnInfoInputFragment"

        fun newInstance(): ApnInfoInputFragment {
            val fragment = ApnInfoInputFragment()
            return fragment
        }
    }
}
