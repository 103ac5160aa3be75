/*
 * Builds the launch properties for the React Native panel of a mesh device, or of a group opened
 * through one of its devices, and passes scene and page-close events from the SDK event bus on to
 * that panel. The constructor reads the intent extras and current home once and then registers on
 * the event bus, and onDestroy unregisters, so the two calls stay paired. getLaunchOptions reads
 * the device bean and turns its schema, data points, panel config and meta maps into nested
 * Bundles through the private converters. It then wraps the result under a single "devInfo" key.
 * The context is cast to Activity in several places, so it must be one.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.event.SceneActionEvent;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.Iterator;
import java.util.Map;

public class TYRCTMeshPanelPresenter extends TYRCTPanelPresenter implements PageCloseEvent {
    /**
     * Cast to Activity for intent extras and finishing, and checked against
     * TYRCTSmartPanelActivity before any event is sent to the panel.
     */
    private final Context mContext;
    private String mDeviceId;
    private static final String TAG = "TYRCTMeshPanelPresenter huohuo";
    /**
     * Taken from the "isVDevice" intent extra and passed to the panel unchanged.
     */
    private boolean mIsTasteData;
    /**
     * Stays -1 unless initData finds a family service, and is used only to look up the home bean
     * for the isAdmin flag.
     */
    private long mHomeId = -1;
    /**
     * -1 means the panel was opened for a single device; any other value is the group whose name
     * and room replace the device's.
     */
    private long mGroupId;

    public TYRCTMeshPanelPresenter(Context context, String devId) {
        L.d(TAG, "TYRCTMeshPanelPresenter create");
        mContext = context;
        mDeviceId = devId;
        initData();
        // Registration makes the onEvent overloads receive bus events until onDestroy unregisters
        // this instance.
        TuyaSdk.getEventBus().register(this);
    }

    private void initData(){
        // The cast throws ClassCastException if the presenter is built with a context that is not
        // an Activity.
        mIsTasteData = ((Activity) mContext).getIntent().getBooleanExtra("isVDevice", false);
        mGroupId = ((Activity) mContext).getIntent().getLongExtra("extra_group_id", -1L);

        AbsFamilyService familyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());

        if (familyService != null) {
            // This is the current home at construction time, while getLaunchOptions reads the
            // current home again for the "homeId" value, so the two can differ if the home changes
            // in between.
            mHomeId = familyService.getCurrentHomeId();
        }
    }

    @Override
    public Bundle getLaunchOptions() {
        // Inner bundle of device fields; the caller receives it nested under "devInfo" in a new
        // outer Bundle.
        Bundle launchTOptions = new Bundle();
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);

        // With no device bean in the cache, only networkType, isUniversalPanel and possibly
        // isAdmin are sent.
        if (devBean != null) {
            launchTOptions.putBundle("schema", schemaToBundle(devBean.getSchemaMap()));
            launchTOptions.putString("panelCommonConfig", PreferencesGlobalUtil.getString("panel_common_config"));
            launchTOptions.putString("bundleId", LauncherApplicationAgent.getInstance().getPackageName());
            // Mesh rules decide online state by default, but devices that report isBlueMeshWifi
            // use their cloud online flag instead.
            boolean isOnLine = ParseMeshUtils.isMeshOnline(devBean);
            if (devBean.isBlueMeshWifi()) {
                isOnLine = devBean.isCloudOnline();
            }
            launchTOptions.putBoolean("isOnline", isOnLine);
            launchTOptions.putBundle("dps", dpsListToBundle(devBean.getDps()));
            launchTOptions.putInt("ability", devBean.getAbility());
            launchTOptions.putDouble("attribute", devBean.getAttribute());
            if (null != devBean.getProductBean()){
                launchTOptions.putInt("capability", devBean.getProductBean().getCapability());
            }
            launchTOptions.putString("icon", devBean.getIconUrl());
            launchTOptions.putString("devId", devBean.getDevId());
            launchTOptions.putString("gwId", devBean.getDevId());
            launchTOptions.putString("ui", devBean.getUi());
            launchTOptions.putBoolean("isShare", false);
            launchTOptions.putBundle("uiConfig", dpsListToBundle(devBean.getUiConfig()));
            launchTOptions.putBoolean("isVDevice", mIsTasteData);
            // uiId is the part of ui before the first underscore, e.g. "abc_1.0" gives "abc"; a ui
            // with no underscore is used whole.
            launchTOptions.putString("uiId", devBean.getUi().split("_")[0]);
            launchTOptions.putString("uiPhase", devBean.getUiPhase());
            launchTOptions.putString("productId", devBean.getProductId());
            // panelConfigToBundle accepts a null map and returns an empty Bundle for it.
            launchTOptions.putBundle("panelConfig", panelConfigToBundle(JSONObject.parseObject(devBean.getPanelConfig())));
            // pcc is only the first comma-separated entry of the category, e.g. "0104,0203" gives
            // "0104".
            launchTOptions.putString("pcc", ParseMeshUtils.getDeviceMainVenderId(devBean.getCategory()));
            launchTOptions.putString("nodeId", devBean.getNodeId());
            launchTOptions.putString("parentId", devBean.getParentId());
            launchTOptions.putString("meshId", devBean.getMeshId());
            launchTOptions.putString("sigmeshId", devBean.getMeshId());

            launchTOptions.putDouble("devAttribute", devBean.getDevAttribute());
            launchTOptions.putString("uuid", devBean.getUuid());
            if(devBean.getDpName() != null && devBean.getDpName().size() > 0) {
                launchTOptions.putBundle("dpName", TypesUtil.mapToBundle(devBean.getDpName()));
            }
            launchTOptions.putString("appKey", TuyaSmartNetWork.mAppId);

            // Only Boolean, String, Integer and Long meta values are copied; values of any other
            // type, such as Double or nested maps, are dropped silently.
            if (devBean.getMeta() != null) {

                Map<String, Object> metaMap = devBean.getMeta();
                Bundle metaBundle = new Bundle();
                for (Map.Entry<String, Object> entry : metaMap.entrySet()) {
                    if(entry.getValue() instanceof Boolean){
                        metaBundle.putBoolean(entry.getKey(), (boolean) entry.getValue());
                    } else if(entry.getValue() instanceof String){
                        metaBundle.putString(entry.getKey(), (String) entry.getValue());
                    } else if(entry.getValue() instanceof Integer){
                        metaBundle.putInt(entry.getKey(), (int) entry.getValue());
                    } else if(entry.getValue() instanceof Long){
                        metaBundle.putLong(entry.getKey(), (long) entry.getValue());
                    }
                }
                launchTOptions.putBundle("meta", metaBundle);
            }

            // Both stay 0 when the family service is missing, and roomId also stays 0 when no room
            // is found.
            long homeId = 0;
            long roomId = 0;
            AbsFamilyService familyService = MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsFamilyService.class.getName());
            if (familyService != null) {
                homeId = familyService.getCurrentHomeId();
                RoomBean roomBean;
                // A group panel looks up the room of the group, and a device panel looks up the
                // room of the device.
                if (mGroupId != -1) {
                    roomBean = familyService.getRoomBeanByGroupIdFromCurrentFamily(mGroupId);
                } else {
                    roomBean = (familyService.getRoomBeanByDevIdFromCurrentFamily(devBean.getDevId()));
                }

                if (roomBean != null) {
                    roomId = roomBean.getRoomId();
                }
            }
            // The device name is written first and then replaced by the group name when a group id
            // was given and its bean is found.
            launchTOptions.putString("name", devBean.getName());
            if (mGroupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                if (groupBean != null) {
                    launchTOptions.putString("name", groupBean.getName());
                }
                launchTOptions.putString("groupId", String.valueOf(mGroupId));
            }
            launchTOptions.putBoolean("isLocalOnline", devBean.getIsLocalOnline());
            // Room and home ids are put as doubles, not longs.
            launchTOptions.putDouble("roomId", roomId);
            launchTOptions.putDouble("homeId", homeId);

        }

        // The network type string is upper-cased before it is sent.
        launchTOptions.putString("networkType", NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase());
        // The preference key is the fixed prefix followed by the device id, so each device has its
        // own universal-panel flag, false when unset.
        launchTOptions.putBoolean("isUniversalPanel", PreferencesUtil.getBoolean("tyrct_universal_panel" + mDeviceId, false));
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mHomeId);
        if (homeBean != null) {
            launchTOptions.putBoolean("isAdmin", homeBean.isAdmin());
        }
        Bundle props = new Bundle();
        props.putBundle("devInfo", launchTOptions);
        return props;
    }


    /**
     * Makes one nested Bundle per schema entry, keyed by the map key; passive is written only when
     * non-null, so the panel can tell a missing value from false.
     */
    private Bundle schemaToBundle(Map<String, SchemaBean> schemaBeanMap) {
        Bundle schemaMap = new Bundle();
        for (Iterator iterator = schemaBeanMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, SchemaBean> elem = (Map.Entry<String, SchemaBean>) iterator.next();
            String key = elem.getKey();
            SchemaBean schemaBean = elem.getValue();
            Bundle schema = new Bundle();
            schema.putString("id", schemaBean.getId());
            schema.putString("code", schemaBean.getCode());
            schema.putString("name", schemaBean.getName());
            schema.putString("mode", schemaBean.getMode());
            schema.putString("type", schemaBean.getType());
            schema.putString("iconname", schemaBean.getIconname());
            schema.putString("schemaType", schemaBean.getSchemaType());
            if (schemaBean.getPassive() != null) {
                schema.putBoolean("passive", schemaBean.getPassive().booleanValue());
            }
            schema.putString("property", schemaBean.getProperty());
            schemaMap.putBundle(key, schema);
        }
        return schemaMap;
    }


    /**
     * Integers stay int, while every other Number (Long, Float, Double and so on) is widened to
     * double, so a long above 2^53 loses precision. Null values are skipped, and so are values of
     * other types such as maps or lists.
     */
    private Bundle dpsListToBundle(Map<String, Object> dpsList) {
        Bundle dpsMap = new Bundle();
        for (Iterator iterator = dpsList.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Object> elem = (Map.Entry<String, Object>) iterator.next();
            String key = elem.getKey();
            Object object = elem.getValue();
            if (object == null) {
                continue;
            }
            if (object instanceof String) {
                String stringValue = (String) object;
                dpsMap.putString(key, stringValue);
            } else if (object instanceof Number) {
                if (object instanceof Integer) {
                    dpsMap.putInt(key, ((Integer) object).intValue());
                } else {
                    Double doubleValue = ((Number) object).doubleValue();
                    dpsMap.putDouble(key, doubleValue.doubleValue());
                }
            } else if (object instanceof Boolean) {
                boolean booleanValue = ((Boolean) object).booleanValue();
                dpsMap.putBoolean(key, booleanValue);
            }
        }
        return dpsMap;
    }

    /**
     * Each value is serialized to a JSON string with fastjson, so a String value arrives quoted,
     * e.g. abc becomes "abc", and a null value becomes an empty string.
     */
    private Bundle panelConfigToBundle(Map<String, Object> dpsList) {
        Bundle dpsMap = new Bundle();
        String stringValue = null;
        if(dpsList != null) {
            for (Iterator iterator = dpsList.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Object> elem = (Map.Entry<String, Object>) iterator.next();
                String key = elem.getKey();
                Object object = elem.getValue();
                if (object == null) {
                    stringValue = "";
                } else {
                    stringValue = JSONObject.toJSONString(object);
                }
                dpsMap.putString(key, stringValue);
            }
        }
        return dpsMap;
    }


    /**
     * A page-close event finishes the host activity.
     */
    @Override
    public void onEvent(PageCloseEventModel paramPageCloseEventModel) {
        ((Activity) mContext).finish();
    }


    /**
     * 创建智能
     */
    public void onEvent(ScenEvent model) {
        // The ScenEvent status goes to the panel as "creatScene" in a "createScene" event, but
        // only when the host is a TYRCTSmartPanelActivity; otherwise the event is dropped.
        WritableMap wm = Arguments.createMap();
        wm.putBoolean("creatScene", model.status);

        if (mContext instanceof TYRCTSmartPanelActivity) {
            TYRCTCommonUtil.sendEvent(((TYRCTSmartPanelActivity) mContext).getReactContext(), "createScene", wm);
        }
    }



    /**
     * Passes the scene id, type, action and result to the panel as a "ty_panel_scene_create"
     * event, again only for a TYRCTSmartPanelActivity host.
     */
    public void onEvent(SceneActionEvent actionEvent) {
        WritableMap wm = Arguments.createMap();
        wm.putString("sceneId", actionEvent.getSceneId());
        wm.putString("sceneType", actionEvent.getSceneType());
        wm.putString("sceneAction", actionEvent.getSceneAction());
        wm.putBoolean("result", actionEvent.isResult());
        if (mContext instanceof TYRCTSmartPanelActivity) {
            TYRCTCommonUtil.sendEvent(((TYRCTSmartPanelActivity) mContext).getReactContext(), "ty_panel_scene_create", wm);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching a presenter whose activity is being
        // destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }

}
