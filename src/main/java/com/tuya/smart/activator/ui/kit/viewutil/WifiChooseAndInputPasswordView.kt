/*
 * Compound view inflated from its layout that wraps the Wi-Fi name and password fields and two
 * tips. The host sets values, toggles whether the name can be typed and which tips show, and
 * registers listeners; the view holds no logic beyond forwarding events. The name listener fires
 * after every edit of the name field, including edits made by setSsid. A host that reacts to it
 * will therefore also react to its own updates.
 */
package com.tuya.smart.activator.ui.kit.viewutil

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.activator.ui.kit.R

/**
 * The Wi-Fi name and password fields of a pairing dialog: the name is the phone's network (read
 * only) or typed in when there is none; "change network" opens the phone's Wi-Fi settings.
 */
class WifiChooseAndInputPasswordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val etSsid: EditText
    private val etPassword: EditText
    private val tvNoWifi: TextView
    private val tvNoPermission: TextView
    /**
     * Null until setOnSsidChangeListener is called, so edits before that go unreported.
     */
    private var onSsidChange: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.activator_view_wifi_choose_input, this)
        etSsid = findViewById(R.id.et_wifi_ssid)
        etPassword = findViewById(R.id.et_wifi_password)
        tvNoWifi = findViewById(R.id.tv_wifi_no_wifi_tip)
        tvNoPermission = findViewById(R.id.tv_wifi_no_permission_tip)
        etSsid.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onSsidChange?.invoke()
            }
        })
    }

    /**
     * Returns whatever the field holds, possibly empty, with no trimming.
     */
    fun getSsid(): String = etSsid.text.toString()

    /**
     * A null value shows an empty field.
     */
    fun setSsid(ssid: String?) {
        etSsid.setText(ssid)
    }

    fun getPassword(): String = etPassword.text.toString()

    fun setPassword(password: String?) {
        etPassword.setText(password)
    }

    fun enableInputSsid() {
        etSsid.isEnabled = true
    }

    /**
     * The field keeps its text but can no longer be edited.
     */
    fun disableInputSsid() {
        etSsid.isEnabled = false
    }

    fun showNoWifiTip(show: Boolean) {
        tvNoWifi.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showNoPermissionTip(show: Boolean) {
        tvNoPermission.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOnChangeWifiListener(listener: () -> Unit) {
        // Replaces any earlier listener on the change-network text; the caller decides what a tap
        // does.
        findViewById<View>(R.id.tv_wifi_change).setOnClickListener { listener() }
    }

    fun setOnSsidChangeListener(listener: () -> Unit) {
        onSsidChange = listener
    }
}
