/*
 * Reuses the device settings page and changes only which presenter it gets. The intent's
 * panel-more type, 0 when absent, selects the mesh group presenter when it equals
 * TYPE_MENU_MESH_GROUP. Otherwise, or when the mesh side gives null, the group presenter
 * registered in PanelMoreRegister is used.
 */
package com.tuya.smart.panel.base.activity;

import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.PanelMoreRegister;
import com.tuya.smart.panel.base.PanelRouter;

/**
 * A group's settings page (opened from a group panel's "more" button).
 */
public class GroupPanelMoreActivity extends DevPanelMoreActivity {

    @Override
    protected PanelMorePresenter createPresenter() {
        PanelMorePresenter presenter = null;
        if (getIntent().getIntExtra(PanelRouter.EXTRA_PANEL_MORE_TYPE, 0) == PanelMoreModel.TYPE_MENU_MESH_GROUP) {
            presenter = MeshServiceManager.getMeshGroupMorePresenter(this, getIntent(), this);
        }
        return presenter != null ? presenter : PanelMoreRegister.loadGroupPresenter(this, getIntent(), this);
    }
}
