/*
 * Shows how to reset a device before pairing in one link mode, and passes that mode to the
 * presenter when Next is tapped. The guide comes from the product's own guide pages when
 * ActivatorContext holds any. Otherwise it comes from ResetDataRepo's description for the link
 * mode. The Next label can also come from the repo.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.adapter.ResetOutFragmentAdapter
import com.tuya.smart.activator.ui.body.ui.contract.ResetDeviceContract
import com.tuya.smart.activator.ui.body.ui.contract.presenter.ResetDevicePresenter
import com.tuya.smart.activator.ui.body.util.ActivityFactory
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo

/**
 * The reset guide of one pairing mode: how to put the device into pairing state (the category's
 * texts), and Next once it is.
 */
class DeviceResetActivity : HBaseActivity<ResetDeviceContract.Presenter>(), ResetDeviceContract.View {

    private var mLinkMode = 0

    companion object {
        const val LINK_MODE = "link_mode"

        fun actionStart(context: Context?, linkMode: Int) {
            object : ActivityFactory() {
                override fun getIntent(context: Context): Intent =
                    Intent(context, DeviceResetActivity::class.java).putExtra(LINK_MODE, linkMode)
            }.start(context)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activator_activity_device_reset

    override fun initBundle(bundle: Bundle?) {
        // A null bundle and a missing extra both give 0.
        mLinkMode = bundle?.getInt(LINK_MODE) ?: 0
    }

    override fun initToolbar() {
        findViewById<TextView>(R.id.tv_reset_cancel).setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        val provider = ResetDataRepo.dataProvider()
        val guide = ActivatorContext.guideInfoBean?.guideInfo
        // A null or empty guide list falls through to the single text view showing the mode's
        // description.
        if (!guide.isNullOrEmpty()) {
            // The product's own guide shows page by page.
            findViewById<TextView>(R.id.tv_reset_desc).visibility = View.GONE
            findViewById<ViewPager>(R.id.vp_reset_steps).apply {
                visibility = View.VISIBLE
                adapter = ResetOutFragmentAdapter(supportFragmentManager, guide)
            }
        } else {
            // An empty description for this mode shows the default reset tip instead.
            val desc = provider.getFullDesc(mLinkMode)
            findViewById<TextView>(R.id.tv_reset_desc).text =
                if (TextUtils.isEmpty(desc)) getString(R.string.ty_activator_reset_default_tip) else desc
        }
        val next = findViewById<TextView>(R.id.tv_reset_next)
        val btnText = provider.getBtnText(mLinkMode)
        // The layout's label stays unless the repo has a non-empty text for this mode.
        if (!TextUtils.isEmpty(btnText)) next.text = btnText
        // The false passed here is the justBluetoothWifi flag of onNextClick.
        next.setOnClickListener { mPresenter?.onNextClick(mLinkMode, false) }
    }

    override fun providePresenter(): ResetDeviceContract.Presenter = ResetDevicePresenter(this, this)
}
