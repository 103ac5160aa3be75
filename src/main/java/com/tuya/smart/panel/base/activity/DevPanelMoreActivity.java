/*
 * Hosts a settings list that a presenter drives. onCreate registers the custom item transfers and
 * creates the presenter through the overridable createPresenter. It then gives the list manager
 * the presenter's delegates, and only after that asks the presenter to load. The presenter answers
 * through updateMenuList and finishActivity, and it receives the page's activity results and its
 * destruction. GroupPanelMoreActivity reuses all of this and overrides only createPresenter.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.PanelMoreItemCustomTransfer;
import com.tuya.smart.panel.base.utils.PanelMoreRegister;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.manager.RecyclerViewManager;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's settings page (opened from its panel's "more" button): the rows its presenter loads,
 * each tap handed to the presenter.
 */
public class DevPanelMoreActivity extends BaseActivity implements IPanelMoreView {

    protected PanelMorePresenter mPresenter;
    private final RecyclerViewManager mListManager = new RecyclerViewManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_panel_more);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_panel_more_title);
        PanelMoreItemCustomTransfer.registerTransfers();
        mPresenter = createPresenter();
        RecyclerView list = findViewById(R.id.rv_panel_more);
        // The delegates must be in place before initData, because the rows it loads are drawn by
        // them.
        mListManager.init(list, new ArrayList<BaseUIDelegate>(mPresenter.generateDelegateList()), new LinearLayoutManager(this));
        mPresenter.initData();
    }

    /** A mesh device's presenter comes from the mesh bundle; others from PanelMoreRegister. */
    protected PanelMorePresenter createPresenter() {
        // The device is looked up in the shared cache by the intent's device id; a device that
        // isn't cached (null) is treated as non-mesh.
        DeviceBean device = BusinessInjectManager.getInstance().getDeviceCoreCache()
                .getDeviceBean(getIntent().getStringExtra(PanelRouter.EXTRA_PANEL_DEV_ID));
        PanelMorePresenter presenter = null;
        // BLE mesh and SIG mesh devices try the mesh presenter first. When that gives null, and
        // for every other device, the device presenter from PanelMoreRegister is used.
        if (device != null && (device.isBleMesh() || device.isSigMesh())) {
            presenter = MeshServiceManager.getMeshMorePresenter(this, getIntent(), this);
        }
        return presenter != null ? presenter : PanelMoreRegister.loadDevPresenter(this, getIntent(), this);
    }

    @Override
    public void updateMenuList(List<IUIItemBean> list) {
        mListManager.updateDataNotify(list);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that pages the presenter opened for a result report back to it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null when onCreate did not get as far as createPresenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
