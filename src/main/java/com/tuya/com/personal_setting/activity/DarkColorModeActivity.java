/*
 * Shows the dark mode choices as a settings list and keeps the pending choice in the presenter.
 * The presenter builds the menu and calls back upDateView, which copies each row and adds its
 * state. Taps on a mode row and changes to the follow-system switch both set the presenter's mode
 * and then ask it to rebuild the list, so the screen is always redrawn from the presenter's state
 * rather than edited in place. The save button hands the current mode to the presenter, and the
 * presenter is released in onDestroy.
 */
package com.tuya.com.personal_setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.com.personal_setting.adapter.SettingAdapter;
import com.tuya.com.personal_setting.model.DarkColorModeModel;
import com.tuya.com.personal_setting.model.IDarkColorModeView;
import com.tuya.com.personal_setting.presenter.DarkColorModePresenter;
import com.tuya.smart.personal.R;
import com.tuya.smart.theme.core.extension.AppUiMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The dark mode screen (from the settings' dark mode row): follow the system, or light or dark;
 * the choice is applied on save.
 */
public class DarkColorModeActivity extends BaseActivity implements IDarkColorModeView {

    private DarkColorModePresenter mPresenter;
    private SettingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_dark_mode);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingAdapter(this);
        list.setAdapter(mAdapter);
        // Created before the listeners below, because they call into it; the first list is only
        // requested at the end of onCreate.
        mPresenter = new DarkColorModePresenter(this, this);
        mAdapter.setOnMenuListener(new MenuList2Adapter.OnMenuListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                // Mode rows carry their mode number as text in target, as upDateView stores it;
                // Integer.parseInt would throw if a target were not a number.
                if (DarkColorModeModel.Companion.getMENU_TAG_TYPE_DARK_MODE().equals(menuBean.getTag())) {
                    mPresenter.setMode(Integer.parseInt(menuBean.getTarget()));
                    // Rebuilding the list moves the check mark to the newly chosen row.
                    mPresenter.upDateListView();
                }
            }

            @Override
            public void onSwitchChecked(MenuBean menuBean, boolean isChecked) {
                // Switching on selects follow-system; switching off passes mode 0 instead, and the
                // rebuilt list then shows the switch off.
                mPresenter.setMode(isChecked ? AppUiMode.MODE_FOLLOW_SYSTEM : 0);
                mPresenter.upDateListView();
            }
        });
        Button save = findViewById(R.id.btn_personal_action);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.saveCurrentMode();
            }
        });
        // Requested only once the adapter, presenter and listeners are all set, since the
        // presenter answers through upDateView, which writes into mAdapter.
        mPresenter.upDateListView();
    }

    /** The follow-system row shows a switch; the light and dark rows a check mark on the chosen one. */
    @Override
    public void upDateView(List<MenuBean> list) {
        // Each bean is copied into a new row with only its tag and title, then the fields its kind
        // of row needs are added; rows with any other tag keep just those two.
        List<MenuBean> rows = new ArrayList<>();
        for (MenuBean bean : list) {
            MenuBean row = new MenuBean();
            row.setTag(bean.getTag());
            row.setTitle(bean.getTitle());
            if (DarkColorModeModel.Companion.getMENU_TAG_TYPE_DARK_MODE_SWITCH().equals(bean.getTag())) {
                // Switch state 1 shows the switch on and 2 off, the same convention
                // SettingActivity.updateBtnStatus uses.
                row.setSwitchMode(bean.getSwitchMode() == AppUiMode.MODE_FOLLOW_SYSTEM ? 1 : 2);
            } else if (DarkColorModeModel.Companion.getMENU_TAG_TYPE_DARK_MODE().equals(bean.getTag())) {
                // For mode rows the bean's switchMode holds the mode itself. Example: a row with
                // mode 2 gets target "2", and if the presenter's mode is also 2 its subtitle is a
                // check mark; any other row gets an empty subtitle.
                row.setTarget(String.valueOf(bean.getSwitchMode()));
                row.setSubTitle(bean.getSwitchMode() == mPresenter.getMode() ? "\u2713" : "");
            }
            rows.add(row);
        }
        mAdapter.setData(rows);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the activity is torn down.
        mPresenter.onDestroy();
    }
}
