/*
 * Base activity that splits onCreate into a fixed order of hooks for subclasses: pre-layout work,
 * layout inflation from getLayoutId, binding, view setup, then data loading.
 */
package com.tuya.smart.ipc.panel.api.basemvp;

import android.content.Context;
import android.os.Bundle;

import com.syteno.stencil.base.activity.BaseActivity;

public abstract class BaseCompatActivity extends BaseActivity {
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so subclasses can use mContext in each of them.
        mContext = this;
        setContentViewBefore(savedInstanceState);
        setContentView(getLayoutId());
        // attach runs after the layout is set and before initView, so anything it creates is ready
        // when views are initialised.
        attach();
        initView(savedInstanceState);
        initData();
    }

    /**
     * 在绑定数据前的操作，无须要可不实现
     */
    protected void setContentViewBefore(Bundle savedInstanceState) {

    }

    /**
     * 绑定数据
     */
    protected void attach() {}


    /**
     * 获取布局id
     */
    public abstract int getLayoutId();


    /**
     * 加载布局数据及显示初始化动作
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 逻辑初始化动作
     */
    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
