/*
 * Holds the materials data for one map and tells an IMaterialView to redraw once that data and its
 * icons are ready. The constructor registers the model with the SweeperMapStateManager singleton
 * as a refresh listener and creates its own MaterialIconManager. setMapId must be called before
 * setMaterials, which looks up the material info for that id and passes its icon maps to the icon
 * manager. The view is refreshed at once when no info exists, and otherwise from the icon
 * manager's finish callback, which can run on a background thread.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.materials;

import android.content.Context;
import android.graphics.Matrix;

import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.materials.bean.MaterialsData;
import com.tuya.reactnativesweeper.view.sweepercommon.materials.icon.MaterialIconManager;
import com.tuya.reactnativesweeper.view.sweepercommon.property.icon.ILoadIconBitmap;

import java.util.ArrayList;
import java.util.List;

public class MaterialsModel implements SweeperMapStateManager.LaserMapRefreshListener {
    /**
     * Guards refreshView so that refreshes from the caller's thread and from the icon loader's
     * thread never call the view at the same time.
     */
    private Object lock = new Object();

    private String mapId;
    private MaterialsData materialsData;
    private IMaterialView iMaterialView;
    private Matrix matrix = new Matrix();
    public MaterialIconManager materialIconManager;
    private Context context;

    public MaterialsModel(Context context, IMaterialView iMaterialView) {
        SweeperMapStateManager.getInstance().registerMapRefreshListener(this);
        materialIconManager = new MaterialIconManager();
        this.context = context;
        this.iMaterialView = iMaterialView;
    }

    public boolean isEmptyMaterials() {
        if (materialsData == null) {
            return true;
        }
        // Counts as empty when no data is set, when its list is null, or when the list has size 0.
        return (materialsData.getMaterials() == null || materialsData.getMaterials().size() == 0);
    }

    public boolean isLoadIconCompleted() {
        // True whenever the icon manager has no load running, which includes the time before any
        // load has started.
        return materialIconManager.loadFinish;
    }

    public List<MaterialsData.MaterialBean> getMaterials() {
        if (materialsData != null) {
            return materialsData.getMaterials();
        }
        // Returns a new empty list instead of null when no data is set.
        return new ArrayList<>();
    }

    /**
     * Does nothing, so materials are read only when setMaterials is called.
     */
    @Override
    public void onMapDataReached(String mid) {

    }

    public void setMaterials() {
        final MaterialsData tempData = SweeperMapStateManager.getInstance().getMaterialInfo(mapId);
        // Replaces any earlier data, even with null, so isEmptyMaterials becomes true when the
        // lookup finds nothing.
        materialsData = tempData;
        if (materialsData == null) {
            refreshView();
            return;
        }
        // The callback runs at once for empty or unchanged maps, or on the io thread after the
        // downloads finish. If a load is already running, loadIcon returns without calling it, so
        // this call then causes no refresh.
        materialIconManager.loadIcon(materialsData.getMaterialsMaps(), context, new ILoadIconBitmap() {
            @Override
            public void onIconLoadFinish() {
                refreshView();
            }
        });
    }

    private void refreshView() {
        synchronized (lock) {
            iMaterialView.refresh();
        }
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }
}
