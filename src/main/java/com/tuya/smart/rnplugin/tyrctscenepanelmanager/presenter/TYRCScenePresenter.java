/*
 * Listens on the SDK event bus for scene and automation change events and forwards each one to
 * React Native as a device event that carries the scene id. Registration happens in the
 * constructor and unregistration in onDestroy, so events keep arriving until onDestroy runs.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager.presenter;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.SceneAutoEvent;
import com.tuya.smart.panel.base.event.SceneAutoEventModel;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

public class TYRCScenePresenter extends BasePresenter implements SceneAutoEvent {

    private ReactApplicationContext mContext;

    public TYRCScenePresenter(ReactApplicationContext context) {
        mContext = context;
        // Registering here means events are delivered as soon as the presenter is constructed.
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    /**
     * A type other than the three handled values sends nothing, and the map built for it is
     * dropped; the payload holds only sceneId.
     */
    @Override
    public void onEvent(SceneAutoEventModel model) {
        WritableMap map = Arguments.createMap();
        map.putString("sceneId", model.getSceneId());
        // 0 = created, 1 = deleted, 2 = edited
        if (model.getType() == 0) {
            TYRCTCommonUtil.sendEvent(mContext,"createAuto",map);
        } else if (model.getType() == 1) {
            TYRCTCommonUtil.sendEvent(mContext,"deleteAuto",map);
        } else if (model.getType() == 2) {
            TYRCTCommonUtil.sendEvent(mContext,"editAuto",map);
        }
    }
}
