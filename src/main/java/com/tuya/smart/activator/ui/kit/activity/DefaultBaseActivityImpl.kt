/*
 * Gives activities a fixed onCreate order: the pre-layout hook, the content view from getLayoutId,
 * and then the presenter, toolbar, title, data, view and event steps. Each hook except getLayoutId
 * is an empty default that a subclass may override.
 */
package com.tuya.smart.activator.ui.kit.activity

import android.os.Bundle

import com.syteno.stencil.base.activity.BaseActivity

abstract class DefaultBaseActivityImpl : BaseActivity() {

    protected open fun initBeforeLayout() {}

    protected open fun initPresenter() {}

    protected open fun initTitle() {}

    protected open fun initData() {}

    abstract fun getLayoutId(): Int

    override fun getPageName() = "${javaClass.simpleName}"

    protected open fun initView() {}

    protected open fun initEvent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContentView, so views from the layout cannot be looked up here yet.
        initBeforeLayout()
        setContentView(getLayoutId())
        initPresenter()
        initToolbar()
        initTitle()
        initData()
        initView()
        initEvent()
    }
}
