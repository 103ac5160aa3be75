/*
 * Shows a list of repeat options for a timer and hands the chosen pattern back to the caller as an
 * activity result. onCreate reads the extras, styles the toolbar, builds the adapter over the view
 * model's list data with the view model as click listener, then observes mOption. Each time
 * mOption changes, the new string is copied into the adapter and the list redraws. Every way back,
 * toolbar arrow or system back, goes through goBack, which returns mOption's current value with
 * RESULT_OK.
 */
package com.tuya.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.timer.ui.R
import com.tuya.smart.timer.ui.adapter.TimerDayOptionListAdapter
import com.tuya.smart.timer.ui.viewmodel.TimerOptionViewModel
import com.syteno.stencil.base.activity.BaseActivity

/**
 * @description 闹钟周期选择页面
 */
class TimerOptionActivity : BaseActivity() {
    private var mAdapter: TimerDayOptionListAdapter? = null
    override fun getPageName(): String = ""
    private val mViewModel by viewModels<TimerOptionViewModel>()

    companion object {
        const val EXTRA_ITEM_VALUE = "extra_choose_day_mode"
        const val EXTRA_MODE = "mode"
    }

    private var mTitleColor: Int = 0
    private var mItemOption: String? = null
    private var mode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timer_activity_option)
        hideTitleBarLine()
        initToolbar()
        // initExtra must run before initTitle and initViewModel, because those read mTitleColor
        // and mItemOption.
        initExtra()
        initTitle()
        initMenu()
        // initRV runs before initViewModel so the adapter already exists when the mOption observer
        // first delivers a value.
        initRV()
        initViewModel()
    }

    private fun initExtra() {
        mode = intent.getStringExtra(EXTRA_MODE)
        mItemOption = intent.getStringExtra(EXTRA_ITEM_VALUE)
        // 0 is the default when the extra is absent, and initTitle treats 0 as "keep the toolbar's
        // own color".
        mTitleColor = intent.getIntExtra("extra_title_background_color", 0)
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        setTitle(R.string.repeat)
        if(mTitleColor != 0) mToolBar.setBackgroundColor(mTitleColor)
    }

    /**
     * 初始化列表
     */
    private fun initRV() {
        mAdapter = TimerDayOptionListAdapter(this, R.layout.panel_list_choose_clock_day, mViewModel.listData).apply {
            mOnItemClickListener = mViewModel
        }
        val mRecycler: RecyclerView = findViewById(R.id.rv_choose_clock_day)
        mRecycler.adapter = mAdapter
    }

    /**
     * 初始化菜单按钮
     */
    private fun initMenu() {
        setDisplayHomeAsUpEnabled { onBackPressed() }
    }

    /**
     * 初始化数据
     */
    private fun initViewModel() {
        mViewModel.mOption.observe(this, Observer {
            mAdapter?.mOption = it
            mAdapter?.notifyDataSetChanged()
        })
        // With no incoming option string, initData is skipped and the view model keeps whatever
        // state it starts with.
        mItemOption?.let {
            mViewModel.initData(it)
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * 带值返回
     */
    private fun goBack() {
        val intent = Intent().apply {
            // The result is stored under the same key as the input extra, so the caller reads it
            // back with EXTRA_ITEM_VALUE.
            putExtra(EXTRA_ITEM_VALUE, mViewModel.mOption.value)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
