/*
 * Base screen for the configuration flow. onCreate sets the subclass's layout and then calls setup
 * hooks in a fixed order: toolbar, title, menu, view, adapter, presenter, data. Every hook defined
 * here is empty, so subclasses override only the steps they need.
 */
package com.tuya.smart.activator.ui.kit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;

public abstract class ConfigBaseActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set before any hook, so views from getLayoutId exist when initView runs, and
        // the presenter and data steps come after the views and adapter.
        setContentView(getLayoutId());
        initToolbar();
        initTitle();
        initMenu();
        initView();
        initAdapter();
        initPresenter();
        initData();
    }

    protected void initView() {
    }

    protected void initMenu() {
    }

    protected void initAdapter() {
    }

    protected void initPresenter() {
    }

    protected void initData() {
    }

    protected void initTitle() {
    }


    @Override
    protected String getPageName() {
        return null;
    }


    public abstract int getLayoutId();

    /** A text at the toolbar's start in place of the back arrow. */
    protected TextView setDisplayLeftTitle(View.OnClickListener listener) {
        // Delegates to setDisplayHomeAsCancel from BaseActivity and returns the TextView it gives
        // back.
        return setDisplayHomeAsCancel(listener);
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, 0, true, true);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }
}
