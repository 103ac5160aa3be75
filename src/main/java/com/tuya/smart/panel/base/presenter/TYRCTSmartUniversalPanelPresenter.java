/*
 * Builds launch options for a panel that is described only by an extras Bundle rather than a
 * device lookup, and passes SDK event-bus messages on to that panel. getLaunchOptions reads UI
 * info, the isTab flag and the product id from those extras into a BaseLaunchOption. It then lets
 * an optional launch-option service add extras before returning the option's Bundle. The presenter
 * registers on the SDK event bus when built and unregisters in onDestroy. Page-close and scene
 * events act only when the host is a TYRCTSmartPanelActivity.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.event.SceneActionEvent;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.bean.BaseLaunchOption;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.panelapi.AbsPanelLaunchOptionService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.UiInfo;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class TYRCTSmartUniversalPanelPresenter extends TYRCTPanelPresenter implements PageCloseEvent {
    private static final String TAG = "TYRCTSmartUniversalPanelPresenter";

    protected final Activity mActivity;
    private Bundle mExtra;

    public TYRCTSmartUniversalPanelPresenter(Activity activity, Bundle extras) {
        super();
        this.mActivity = activity;
        // Extras are kept as given and read only inside getLaunchOptions, so they must be non-null
        // by then or the isTab lookup throws.
        this.mExtra = extras;
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public Bundle getLaunchOptions() {
        BaseLaunchOption baseLaunchOption = new BaseLaunchOption();
        UiInfo uiInfo = PanelActivityParameterUtil.getUiInfo(mExtra);
        // Without UI info the option keeps its default UI fields.
        if (uiInfo != null) {
            baseLaunchOption.setBaseUiInfo(uiInfo);
        }
        // A missing isTab key reads as false.
        baseLaunchOption.setIsTab(mExtra.getBoolean("isTab"));
        baseLaunchOption.setPid(PanelActivityParameterUtil.getProductId(mExtra));
        AbsPanelLaunchOptionService panelLaunchOptionService = MicroContext.getServiceManager().findServiceByInterface(AbsPanelLaunchOptionService.class.getName());
        if (panelLaunchOptionService != null) {
            panelLaunchOptionService.addLaunchExtra(mActivity, baseLaunchOption.getDevInfo());
        }
        return baseLaunchOption.getBundle();
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        // Any page-close event finishes only a TYRCTSmartPanelActivity host.
        if (mActivity instanceof TYRCTSmartPanelActivity) {
            mActivity.finish();
        }
    }

    public void onEvent(ScenEvent scenEvent) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("creatScene", scenEvent.status);
        if (mActivity instanceof TYRCTSmartPanelActivity) {
            // Uses the TYRCTCommonUtil from the reactnative.utils package to send a createScene
            // event with the status boolean.
            TYRCTCommonUtil.sendEvent(((TYRCTSmartPanelActivity) mActivity).getReactContext(), "createScene", writableMap);

        }
    }

    public void onEvent(SceneActionEvent sceneActionEvent) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("sceneId", sceneActionEvent.getSceneId());
        writableMap.putString("sceneType", sceneActionEvent.getSceneType());
        writableMap.putString("sceneAction", sceneActionEvent.getSceneAction());
        writableMap.putBoolean("result", sceneActionEvent.isResult());
        if (mActivity instanceof TYRCTSmartPanelActivity) {
            TYRCTCommonUtil.sendEvent(((TYRCTSmartPanelActivity) mActivity).getReactContext(), "ty_panel_scene_create", writableMap);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }
}
