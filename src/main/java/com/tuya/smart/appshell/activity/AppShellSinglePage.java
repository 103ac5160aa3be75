/*
 * Shows the only configured fragment straight in the activity, without a tab bar. The constructor
 * builds a presenter over the config, takes the first fragment and adds it to the fl_main
 * container. Since there is nothing to switch to, onItem is empty and the current fragment is
 * always the same one.
 */
package com.tuya.smart.appshell.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

public class AppShellSinglePage extends AppShellPage implements IAppShellView{

    private AppShellPresenter mPresenter;

    private Fragment baseFragment;

    public AppShellSinglePage(FragmentActivity host, AppShellConfig config, int contentId) {
        super(host, config, contentId);
        initView(config);
    }

    @Override
    public void onItem(int pos, boolean fromNavigation) {
    }

    @Override
    public List<Fragment> getFragments() {
        // A fresh one-element list is built on each call, so callers can change it without
        // touching the page.
        List<Fragment> list = new ArrayList<>();
        list.add(baseFragment);
        return list;
    }

    private void initView(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
        // With a single parsed tab, index 0 of the config's fragment list is its only fragment.
        baseFragment = mPresenter.getFragments().get(0);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The container is the fixed fl_main id, and the fragment's toString is used as its tag;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        ft.add(R.id.fl_main, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public Fragment getCurrentFragment() {
        return baseFragment;
    }
}
