/*
 * Ties family events to both mesh client managers. A family shift destroys the clients of
 * MeshClientManager and SigMeshClientManager, and a family detail callback, local or remote,
 * starts both clients again and asks the SIG manager for mesh status. Nothing is observed until
 * registerFamilyShiftObserver and registerActivityLifecycle are called. Each has an unregister
 * method that passes the same instance or observer back, so the service or application can find
 * and remove it.
 */
package com.tuya.smart.bluemesh;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class MeshGlobalManager implements OnFamilyChangeObserver, OnFamilyDetailExObserver {


    private static final String TAG = "MeshGlobalManager";
    private MeshCrossActivityLifecycleObserver meshCrossActivityLifecycleObserver =
            new MeshCrossActivityLifecycleObserver();

    private static class ViewHolder {
        /**
         * Created the first time getInstance touches the holder class, under the JVM's class
         * initialisation lock, so each caller gets the same instance.
         */
        private static MeshGlobalManager instance = new MeshGlobalManager();
    }

    public static MeshGlobalManager getInstance() {
        return MeshGlobalManager.ViewHolder.instance;
    }

    /**
     * Looked up once when the singleton is built; if the lookup yields null, register and
     * unregister both do nothing.
     */
    private AbsFamilyService mAbsFamilyService = MicroServiceManager.getInstance()
            .findServiceByInterface(AbsFamilyService.class.getName());

    /**
     * 切换家庭
     */
    @Override
    public void onFamilyShift(long familyId, String familyName) {
        L.d(TAG, "home change  familyId :" + familyId);
        // Clients are only torn down here; they start again in onGetCurrentFamilyDetailFromLocal
        // or onGetCurrentFamilyDetail.
        MeshClientManager.getInstance().onDestroy();
        SigMeshClientManager.getInstance().onDestroy();
    }

    @Override
    public void onGetCurrentFamilyDetailFromLocal(HomeBean homeBean) {
        // homeBean is dereferenced for the log, so a null bean throws before any client starts.
        L.d(TAG, "home change2  familyId :" + homeBean.getHomeId());
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().requestMeshStatus();

    }

    @Override
    public void onGetCurrentFamilyDetail(HomeBean homeBean) {
        L.d(TAG, "home change3  familyId :" + homeBean.getHomeId());
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().requestMeshStatus();
    }


    public void registerFamilyShiftObserver() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(this);
            mAbsFamilyService.registerFamilyDetailObserver(this);
        }
    }

    public void unRegisterFamilyShiftObserver() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(this);
            mAbsFamilyService.unregisterFamilyDetailObserver(this);
        }
    }

    public void registerActivityLifecycle() {
        // The same observer field is passed to unregisterActivityLifecycle, which lets the
        // application find and remove it.
        MicroContext.getApplication().registerActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
    }

    public void unregisterActivityLifecycle() {
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
    }
}
