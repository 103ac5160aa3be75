/*
 * Lists the settings menu and passes row taps and switch changes to the presenter, which answers
 * through updateItems with the whole list and through updateBtnStatus for the push switch. The
 * log-out row is caught here and sent to the presenter's logout instead of its generic click
 * handling. Activity results are forwarded as well, and the presenter is released in onDestroy.
 */
package com.tuya.com.personal_setting.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.com.personal_setting.adapter.SettingAdapter;
import com.tuya.com.personal_setting.model.ISettingView;
import com.tuya.com.personal_setting.model.SettingModel;
import com.tuya.com.personal_setting.presenter.SettingPresenter;
import com.tuya.smart.personal.R;

import java.util.List;

/**
 * The settings screen (route "setting"): the setting menu the presenter builds; its log-out row logs out.
 */
public class SettingActivity extends BaseActivity implements ISettingView {

    private SettingPresenter mPresenter;
    private SettingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.activity_title_setting);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingAdapter(this);
        list.setAdapter(mAdapter);
        // Rows reach the adapter only when the presenter calls updateItems.
        mPresenter = new SettingPresenter(this, this);
        mAdapter.setOnMenuListener(new MenuList2Adapter.OnMenuListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                // The constant comes first in equals, so a row with a null tag falls through to
                // onMenuClick instead of throwing.
                if (SettingModel.MENU_TAG_TYPE_LOGOUT.equals(menuBean.getTag())) {
                    mPresenter.logout();
                } else {
                    mPresenter.onMenuClick(menuBean);
                }
            }

            @Override
            public void onSwitchChecked(MenuBean menuBean, boolean isChecked) {
                mPresenter.onSwitchChecked(menuBean, isChecked);
            }
        });
    }

    @Override
    public void updateBtnStatus(boolean open) {
        // Walks the adapter's current rows and sets every row whose tag contains the push key, 1
        // for on and 2 for off, redrawing only those rows. Rows with a null tag are skipped, and
        // before the list arrives there is nothing to update.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            MenuBean bean = mAdapter.getItem(i);
            if (bean.getTag() != null && bean.getTag().contains(SettingModel.SETTING_PUSH)) {
                bean.setSwitchMode(open ? 1 : 2);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void updateItems(List<MenuBean> items) {
        mAdapter.setData(items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; the presenter decides which ones it
        // handles.
        mPresenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
