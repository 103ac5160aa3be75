/*
 * Shows the about menu in a RecyclerView and leaves all data and actions to AboutPresenter.
 * onCreate builds the adapter and the presenter, then asks for the list, which comes back through
 * updateViewWithAdapter. Taps go to the presenter's onMenuItemClick, and switch changes are
 * ignored.
 */
package com.tuya.smart.perosnal_about.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.perosnal_about.model.IAboutView;
import com.tuya.smart.perosnal_about.present.AboutPresenter;
import com.tuya.smart.personal.R;

import java.util.List;

/**
 * The about screen (route "about"): the app's version, the update check, the rating and the
 * about links of AboutPresenter's menu.
 */
public class AboutActivity extends BaseActivity implements IAboutView {

    private AboutPresenter mPresenter;
    private MenuList2Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.menu_title_about);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MenuList2Adapter(this);
        list.setAdapter(mAdapter);
        // The presenter is created before the list is requested; the click listener reads
        // mPresenter only when a row is clicked.
        mPresenter = new AboutPresenter(this, this);
        mAdapter.setOnMenuListener(new MenuList2Adapter.OnMenuListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                mPresenter.onMenuItemClick(menuBean);
            }

            // Switch rows do nothing on this page.
            @Override
            public void onSwitchChecked(MenuBean menuBean, boolean isChecked) {
            }
        });
        mPresenter.getAboutMenuList();
    }

    @Override
    public void updateViewWithAdapter(List<MenuBean> menuBeans) {
        mAdapter.setData(menuBeans);
    }

    @Override
    public void updateMenuList() {
        // Rebuilds the whole list from the presenter, which answers through updateViewWithAdapter.
        mPresenter.getAboutMenuList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told only after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
