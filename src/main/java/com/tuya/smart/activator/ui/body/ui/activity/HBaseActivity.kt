/*
 * Base activity that pushes each instance onto AppManager when created and pops it when destroyed.
 * onCreate runs a fixed setup order: initWindow, setContentView with the subclass layout,
 * initBundle with the intent extras, initWidget (which sets up the toolbar), then initData (which
 * creates the presenter). Because the presenter is only assigned in initData, it is still null
 * inside every earlier hook. Subclasses customize by overriding the open hooks.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.os.Bundle

import com.tuya.smart.activator.ui.body.manager.AppManager
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.utils.CommonUtil
import com.syteno.stencil.base.activity.BaseActivity

abstract class HBaseActivity<T : BasePresenter?> : BaseActivity() {
    var mPresenter: T? = null
    private val defaultSystemBarColor = TyTheme.b1

    override fun getPageName(): String {
        return this.javaClass.simpleName
    }

    open fun initWindow(){

    }

    open fun initBundle(bundle: Bundle?){

    }

    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInst().pushActivity(this)
        initWindow()
        setContentView(getLayoutResId())
        initBundle(intent.extras)
        initWidget()
        initData()
    }

    open fun initWidget() {
        initToolbar()
    }

    open fun initData(){
        mPresenter = providePresenter()
    }

    open fun providePresenter(): T?{
        return null
    }

    open fun needImmerseSystemBar(): Boolean{
        return false
    }

    open fun systemBarColor():Int{
        return defaultSystemBarColor
    }

    /**
     * A subclass opts in through needImmerseSystemBar; the bar then takes systemBarColor, and the
     * light/dark flag is derived from that same color. Otherwise the parent's default handling
     * applies.
     */
    override fun initSystemBarColor() {
        if (needImmerseSystemBar()){
            CommonUtil.initSystemBarColor(
                this,
                systemBarColor(),
                true,
                TyTheme.isLightColor(systemBarColor())
            )
        } else{
            super.initSystemBarColor()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInst().popActivity(this)
        mPresenter?.onDestroy()
    }
}
