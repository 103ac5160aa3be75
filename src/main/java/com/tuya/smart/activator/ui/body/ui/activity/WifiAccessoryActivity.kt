/*
 * Shows a blocking page for an accessory that cannot connect. The launcher passes a link mode and
 * accessory name as extras, and initBundle reads them. initWidget then uses the mode to fetch a
 * description and icon URL from the reset data provider. Tapping the trailing part of the help
 * sentence hands the mode and name to the result manager's failure handling and closes the page.
 * The presenter's config runs while the page is resumed and stops on pause, and the presenter can
 * toggle the help text's visibility.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.activator.result.api.TyActivatorResultManager
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.contract.WifiAccessoryContract
import com.tuya.smart.activator.ui.body.ui.contract.presenter.WifiAccessoryPresenter
import com.tuya.smart.activator.ui.kit.utils.fileprovider.NetworkResetDataProvider
import com.tuya.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.utils.CommonUtil
import com.syteno.stencil.utils.BaseActivityUtils
import com.syteno.stencil.utils.PadUtil

/**
 * 无法连接的阻碍页
 *
 */
class WifiAccessoryActivity: HBaseActivity<WifiAccessoryPresenter>(), WifiAccessoryContract.View {

    companion object {
        private const val LINK_MODE = "linkMode"
        private const val ACCESSORY_NAME = "accessoryName"
        fun actionStart(activity: Activity?,mode: Int,accessoryName: String){
            // A null activity makes the call a no-op, so nothing is launched.
            if (activity == null) return
            val intent = Intent(activity, WifiAccessoryActivity::class.java)
            intent.putExtra(LINK_MODE, mode)
            intent.putExtra(ACCESSORY_NAME, accessoryName)
            BaseActivityUtils.startActivity(activity, intent, 0, false)

        }
    }

    private val mDataProvider: NetworkResetDataProvider = ResetDataRepo.dataProvider()

    private var linkMode = -1
    private var accessoryName = ""


    override fun getLayoutResId(): Int {
        return R.layout.activator_activity_wifi_accessory
    }

    /**
     * This runs from HBaseActivity.initWidget, after setContentView, so the views exist. On a pad,
     * the phone layout block is swapped for the pad one. The system bar is colored here directly
     * rather than through the needImmerseSystemBar hook.
     */
    override fun initToolbar() {
        super.initToolbar()
        if (PadUtil.isPad()){
            findViewById<View>(R.id.view_phone)?.visibility = View.GONE
            findViewById<View>(R.id.view_pad)?.visibility = View.VISIBLE
        }
        hideTitleBarLine()
        CommonUtil.initSystemBarColor(this, TyTheme.b3, true,
            TyTheme.isLightColor(TyTheme.b3)
        )

        setDisplayHomeAsCancel { finish() }
    }

    override fun initBundle(bundle: Bundle?) {
        // The value stays -1 only when there are no extras at all; if extras exist but lack the
        // key, Bundle.getInt yields 0.
        linkMode = bundle?.getInt(LINK_MODE) ?: -1
        accessoryName = bundle?.getString(ACCESSORY_NAME) ?:""
    }

    override fun providePresenter(): WifiAccessoryPresenter {
        return WifiAccessoryPresenter(this,this)
    }

    override fun initWidget() {
        super.initWidget()
        // initBundle has already run at this point, so both the description and the icon come from
        // the received link mode.
        val contentStr = mDataProvider.getFullDesc(linkMode)
        val contentTextView = findViewById<TextView>(R.id.tv_content)
        contentTextView.text = contentStr

        val iconUrl = mDataProvider.getFullIconUrl(linkMode)
        findViewById<SimpleDraweeView>(R.id.img_icon).setImageURI(iconUrl)

        setHelpText()
    }


    /**
     * Created on first use in setHelpText. It draws in the theme color without an underline.
     */
    private val helpClickableSpan by lazy {
        object : ClickableSpan() {
            override fun onClick(widget: View) {

                dealFailureLogic()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = TyTheme.m4
                ds.isUnderlineText = false
            }

        }
    }


    private fun setHelpText(){
        val deviceStr = getString(R.string.ty_activator_accessory_not_connect)
        val helpText = deviceStr + getString(R.string.ty_activator_accessory_help)
        val spanStr = SpannableString(helpText)
        // The span covers only the appended help text. For example, a 10-char prefix and a 4-char
        // suffix give a span from 10 to 14.
        spanStr.setSpan(helpClickableSpan, deviceStr.length, helpText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        this.findViewById<TextView>(R.id.tv_help).apply {
            // Without LinkMovementMethod, the ClickableSpan receives no taps. The transparent
            // highlight hides the pressed background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            text = spanStr
        }

    }

    private fun dealFailureLogic(){
        val params = Bundle().apply {
            putInt("CONFIG_WAY", linkMode)
            putString("config_device_name", accessoryName)
        }
        // The page finishes right after the handoff, so it does not stay in the back stack.
        TyActivatorResultManager.dealFailureLogic(this,params)
        this.finish()
    }

    override fun showHelpVisibility(visibility: Int) {
        findViewById<TextView>(R.id.tv_help).visibility = visibility
    }

    override fun onResume() {
        super.onResume()
        // The presenter is created in initData during onCreate, so it is set by the time the first
        // onResume runs.
        mPresenter?.startConfig()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.stopConfig()
    }

}
