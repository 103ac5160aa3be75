/*
 * Dispatches two bundle actions to the classic and SIG mesh client managers, always calling both
 * in the same order.
 */
package com.tuya.smart.bluemesh;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;

/**
 * The mesh bundle's route "meshAction": "meshScan" starts both mesh clients' search for nodes,
 * "meshRefresh" asks both meshes for their nodes' status (a client not connected is started).
 */
public class BlueMeshApp extends ModuleApp {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        // A null bundle, a missing action or any other value falls through both branches, so the
        // route does nothing.
        String action = bundle == null ? null : bundle.getString("action");
        if ("meshScan".equals(action)) {
            // The classic mesh client is called first; the SIG call follows whatever the first one
            // does.
            MeshClientManager.getInstance().startSearch();
            SigMeshClientManager.getInstance().startSearch();
        } else if ("meshRefresh".equals(action)) {
            MeshClientManager.getInstance().requestMeshStatus();
            SigMeshClientManager.getInstance().requestMeshStatus();
        }
    }
}
