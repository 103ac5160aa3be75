/*
 * Sends analytics events through a stat service looked up from the service manager. Each send
 * looks the service up again and does nothing when no service is registered. The string constants
 * are event ids handed to setStatEvent. The open-page helpers build a string map holding the page
 * name and, for a device or group, its identifiers, category and share flag. They then send it as
 * EVENT_CLIENT_OPENPAGE.
 */
package com.tuya.smart.homepage.utils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public final class StatUtil {

    // 埋点时候需要的常量
    // app内 语言切换
    public static final String EVENT_APP_CHANGE_LANGUAGE = "4f472f9159e7fb624bc1dc388fe0951f";
    //点击布置/保养
    public static final String EVENT_ID_GO_TO_PANEL = "4f3nbUVR1c9H3ofCcpRen";

    // 点击切换分组按钮
    public static final String EVENT_ID_QUICK_SWITCH = "473ajM1zSfIb4SynsxVOv";
    // 点击语音按钮
    public static final String EVENT_ID_SPEECH = "44roGFQqs6YEKgldNr01u";
    // 添加设备
    public static final String EVENT_ID_ADD_DEVICE = "4TJGW9Cbq4CEQfEsUNi1M";
    // 房间管理
    public static final String EVENT_ID_ROOM_MANAGEMENT = "4rOyhkMP5rJkl9SgraBRw";
    // 家庭名称
    public static final String EVENT_ID_FAMILY_NAME = "4hmnKiS7Gkz0RpB9AIpfu";
    // 切换家庭
    public static final String EVENT_ID_SHIFT_ROOM = "4u8FFj1aelqnwLIfBsDts";
    // 所有设备
    public static final String EVENT_ID_ALL_DEVICE = "4NO8ufDvZKwToTYY2AogA";
    // 点击设备开关
    public static final String EVENT_ID_SWITCH_CLICK = "4YxsLvpijz4jH03KzlWfg";


    public static final String EVENT_CLICK_HOME_POP_HOME_MANAGER = "2ec6bf7d398f63b1bab56d5746bf1549";//点击首页pop 家庭管理
    public static final String EVENT_CLICK_HOME_POP_SORT = "3e9c21353d80a01330171d2c63fc1492";//点击首页pop 排序
    public static final String EVENT_CLICK_HOME_POP_CELL_TYPE = "3e001bec6c2c38a5f65d04a164af63d9";//点击首页pop 切换显示样式

    public static final String EVENT_CLICK_HOME_SHOW_POP_OPTIONS = "3cfa25e20fc51de6a614d2dca99441b6";// 首页弹出更多操作弹窗
    public static final String EVENT_CLICK_HOME_DEVICE_ITEM_SWITCH = "edffd7f343789da1ff93a0e4277aacd8";//首页设备列表点击开关
    public static final String EVENT_CLICK_HOME_UNFOLD_DEVICE_ACTION = "6dfa046915ea3795c8b7c349e0ed380d";//首页设备列表展开设备操作区
    public static final String EVENT_CLICK_HOME_VOICE = "d077b17f40473eecb363881a6404faec";//首页点击语音

    public static final String EVENT_CLIENT_OPENPAGE = "ty_qQFGG8jrBS4gwG8fsSPiymk6h5tI166n";//本地打开页面事件
    public static final String EVENT_CLIENT_HOME_OPEN_FAMILY_DIALOG = "ty_3HBVsHe2IFnB0gdBpInfKbaeSwmtBCxu";//用户在首页点击家庭
    public static final String EVENT_CLIENT_SHOW_SCENE_RECOMMENDATION = "ty_XqASjt30E3V18x8YxDOQ6B8NaGhPj0XB";//展示场景推荐

    public static final String EVENT_CLIENT_HOME_UPDATED_FAMILY = "ty_WYbHBXLZn5zVg6cXjYG1xrTaa5GdFanN";//用户更新了家庭

    // 首页设备卡片曝光
    public static final String EVENT_CLIENT_DEVICE_CARD_EXPOSURE = "ty_Xrf4tlmgZLLfbejUMTbAZ8LYDcZEsSd9";
    //首页设备卡片点击
    public static final String EVENT_CLIENT_DEVICE_CARD_CLICKEVNET = "ty_ARuKZSoF6ffydaiNC12jGZNhbwh6fI5G";
    //点击删除设备功能
    public static final String EVENT_CLIENT_DEVICESET_DELETE_DEVICE = "ty_Cab2Hogjhtk4F9rCykAkahfSzxsndbC2";

    //添加设备启动
    public static final String EVENT_CLIENT_DEVICESET_ADD_LANUNCH = "ty_MA3IAGPYrBUh9u1t9fbRwXk2gUOm3EG9";
    //本地高频使用功能dp
    public static final String EVENT_CLIENT_COMMON_FUNCTIONS_DP = "ty_4aI2AmzP2xCwbiqjRJFsFjyX1ncZhJxz";
    //点击在线状态文案按钮
    public static final String EVENT_CLIENT_DEVICESET_CLICK_ONLINESTATUS_TIP = "ty_gFbW1cc01T1CWkNdA1vh3Xq2hNFv1Do9";

    // 场景推荐列表曝光
    public static final String EVENT_DEVICE_LIST_ITEM_SCENE_RECOMMENDATION_EXPOSURE = "ty_zkluj4aqrsmq4iw9z6yugm0s1gcs9vsi";
    // 场景推荐列表点击
    public static final String EVENT_DEVICE_LIST_ITEM_SCENE_RECOMMENDATION_CLICK = "ty_pejppfnnjqp8y6ldznpcz35jig0s8iv8";


    private StatUtil() {
    }

    /**
     * The debug flag reaches the service only if one is registered at the time of the call;
     * nothing is stored for later.
     */
    public static void setDebug(boolean val) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.setDebug(val);
        }
    }

    /**
     * The service is not cached, so an event sent before a service is registered is dropped.
     */
    public static void setStatEvent(String eventId) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId);
        }
    }

    /**
     * The params map goes to the service as given, and the call is a no-op under the same
     * condition as the single-argument form.
     */
    public static void setStatEvent(String eventId, Map<String, String> params) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId, params);
        }
    }

    /**
     * Only page_name is sent, with no device or group details.
     */
    public static void setStatOpenPageEvent(String name) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page_name", name);
        setStatEvent(EVENT_CLIENT_OPENPAGE, param);
    }

    /**
     * A null device sends nothing at all, unlike the name-only form.
     */
    public static void setStatOpenPageEvent(String name, DeviceBean deviceBean) {
        if (deviceBean != null) {
            HashMap<String, String> param = new HashMap<>();
            param.put("page_name", name);
            // The device id is sent under the key subId.
            param.put("subId", deviceBean.getDevId());
            param.put("pid", deviceBean.getProductId());
            ProductBean productBean = deviceBean.getProductBean();
            // Category keys are added only when the device carries a product bean, so they may be
            // absent from the event.
            if (productBean != null) {
                param.put("category", productBean.getCategory());
                param.put("category_code", productBean.getCategoryCode());
            }
            // The booleans are sent as the strings "1" and "0". Sharing is read from the public
            // field here, while groups use a method.
            param.put("is_share", deviceBean.isShare ? "1" : "0");
            param.put("is_simulation_device", deviceBean.isVirtual() ? "1" : "0");
            setStatEvent(EVENT_CLIENT_OPENPAGE, param);
        }
    }

    /**
     * A null group sends nothing at all, and group events carry no simulation flag.
     */
    public static void setStatOpenPageEvent(String name, GroupBean groupBean) {
        if (groupBean != null) {
            HashMap<String, String> param = new HashMap<>();
            param.put("page_name", name);
            // The numeric group id is turned into a string with String.valueOf, because every
            // parameter value is a String.
            param.put("device_group_id", String.valueOf(groupBean.getId()));
            param.put("pid", groupBean.getProductId());
            // Category data needs the device plugin and a product bean for the group's product id.
            // When either is missing, the event is still sent without category keys.
            ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
            if (devicePlugin != null) {
                ProductBean productBean = devicePlugin.getSyteNoDeviceInstance().getProductBean(groupBean.getProductId());
                if (productBean != null) {
                    param.put("category", productBean.getCategory());
                    param.put("category_code", productBean.getCategoryCode());
                }
            }
            param.put("is_share", groupBean.isShare() ? "1" : "0");
            setStatEvent(EVENT_CLIENT_OPENPAGE, param);
        }
    }
}
