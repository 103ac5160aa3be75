/*
 * Hosts the bind-success page. It puts a TyBindSuccessFragment in the container, routes the
 * fragment's toolbar callbacks to the tvComplete text, and observes EzDeviceBeanLiveData while the
 * page is alive. onCreate must call initListener before initContainer, which works because both
 * resolve the same fragment: the restored tagged one or the lazy new one. finish resets the shared
 * live data and drops this page's observers.
 */
package com.tuya.smart.activator.result.success.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer

import com.tuya.smart.activator.reslut.R
import com.tuya.smart.activator.result.api.TyActivatorResultManager
import com.tuya.smart.activator.result.api.interfaces.IToolbarStateListener
import com.tuya.smart.activator.result.success.fragment.TyBindSuccessFragment
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager
import com.tuya.smart.activator.ui.kit.data.model.ActivatorDeviceLiveDataBean
import com.tuya.smart.activator.ui.kit.data.model.EzDeviceBeanLiveData
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.utils.CommonUtil
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.utils.BaseActivityUtils

class BindSuccessActivity : BaseActivity() {

    companion object {
        /**
         * Starts the page with a plain intent from any Context, with no direction or finish
         * options.
         */
        fun actionStart(context: Context) {
            val intent = Intent(context, BindSuccessActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Launches through BaseActivityUtils so that the caller's direction and finishLastActivity
         * values are applied.
         */
        fun actionStart(context: Activity, direction: Int, finishLastActivity: Boolean) {
            val intent = Intent(context, BindSuccessActivity::class.java)
            BaseActivityUtils.startActivity(context, intent, direction, finishLastActivity);
        }
    }

    /**
     * Built only on first access, so no instance is created when a restored fragment is found by
     * tag.
     */
    private val tyBindSuccessFragment by lazy { TyBindSuccessFragment() }

    override fun getPageName(): String {
        return BindSuccessActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity_bind_success)
        initPageToolbar()
        initListener()
        initContainer()
        initEzDeviceObServer()
    }

    /**
     * Set during construction, so it already exists when onCreate registers it. Null values, such
     * as the one finish posts, are ignored. A device goes on only when activeState is 3 and
     * deviceBean is set.
     */
    private val observer = Observer<ActivatorDeviceLiveDataBean?> {
        if (it != null) {
            if (it.activeState == 3 && it.deviceBean != null) {
                BindDeviceManager.getInstance().configDevSuccess(it.deviceBean)
                BindDeviceManager.getInstance().apply {
                    // Skipped unless both lists are non-null, so the manager gets the pair
                    // together or not at all.
                    if(devList != null && failureList != null)
                        TyActivatorResultManager.setDeviceList(devList, failureList)
                }
            }
        }
    }

    private fun initEzDeviceObServer() {
        EzDeviceBeanLiveData.get().observe(this, observer)
    }

    private fun initPageToolbar() {
        CommonUtil.initSystemBarColor(this, Color.TRANSPARENT)
    }

    private fun initContainer() {
        // A fragment already stored under the class-name tag, as after recreation, is kept. The
        // lazy fragment is added only when none is found.
        checkHasStoreFragment()
            ?: let {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container,
                        tyBindSuccessFragment,
                        TyBindSuccessFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
            }
    }

    private fun initListener() {
        getBindSuccessFragment().setToolBarStateListener(object : IToolbarStateListener {
            override fun showSkipTitle() {
                this@BindSuccessActivity.showActivitySkipTitle()
            }

            override fun showCompleteTitle() {
                this@BindSuccessActivity.showActivityCompleteTitle()
            }

        })

        findViewById<TextView>(R.id.tvComplete).setOnClickListener {
            // close is called before the fragment handles completion.
            TyActivatorUiBodyManager.close()
            getBindSuccessFragment().clickComplete()
        }
    }

    private fun showActivitySkipTitle() {
        findViewById<TextView>(R.id.tvComplete)?.apply {
            setTextColor(resources.getColor(R.color.ty_theme_color_b2_n1))
            text = getString(R.string.ty_splash_skip_ad)
        }
    }

    private fun showActivityCompleteTitle() {
        findViewById<TextView>(R.id.tvComplete)?.apply {
            setTextColor(resources.getColor(R.color.ty_theme_color_m1))
            text = getString(R.string.done)
        }
    }

    private fun getBindSuccessFragment(): TyBindSuccessFragment {
        // Falls back to the lazy fragment so that initListener can set the listener before
        // initContainer adds the fragment.
        return checkHasStoreFragment() ?: tyBindSuccessFragment
    }

    private fun checkHasStoreFragment(): TyBindSuccessFragment? {
        return supportFragmentManager.findFragmentByTag(TyBindSuccessFragment::class.java.simpleName) as TyBindSuccessFragment?
    }

    // Back navigation is disabled on this page
    override fun onBackPressed() {

    }

    override fun finish() {
        // LiveData keeps its last value and sends it again to new observers, so the value is reset
        // to null before this page's observers are removed.
        EzDeviceBeanLiveData.get().updateValue(null)
        EzDeviceBeanLiveData.get().removeObservers(this)
        super.finish()
    }
}
