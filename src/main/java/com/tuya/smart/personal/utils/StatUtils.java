/*
 * Holds the event ids for visits and clicks in the personal center, message center and service
 * pages, and forwards events to whatever StatService is registered. Both event overloads end in
 * the two-argument one, which looks up the service on every call and drops the event when none is
 * found. Recording is therefore best-effort and never throws for a missing service.
 */
package com.tuya.smart.personal.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

/**
 * Ids are opaque strings passed through unchanged, in two formats: one with a ty_ prefix and a
 * shorter one. Some ids share a comment, such as the two scan clicks, yet hold different values,
 * so they are counted as separate events.
 */
public class StatUtils {
    //我的页面进入
    public static final String STAT_MY_VISIT                         = "ty_fqh50embmrr3z0ey9hzjwipw9v1t7wn9";

    //我的导航栏被点击
    public static final String STAT_MY_TAB_CLICK                     = "ty_pwu4r5qn0rcqlz900gi2jakillzs8c6y";

    //个人中心头部个人信息被点击
    public static final String STAT_MY_INFO_CLICK                    = "ty_5vdn4mtukpqskpy9962xq9467tk9ext2";

    //第三方服务板块被点击时
    public static final String STAT_MY_THIRD_SERVICE_CLICK           = "ty_sfsosqdgaht1ps7uh45lx1jyh5k4glkz";

    //第三方服务中更多被点击时
    public static final String STAT_MY_THIRD_SERVICE_MORE_CLICK         = "ty_i79lsdvb3nsgtlzahcwvcs6lr72wlghl";

    //点击扫一扫
    public static final String STAT_MY_SCAN_CLICK                    = "ty_1rryax6ldkbwjjjp4p6642gray3w3p1q";

    //设置入口被点击
    public static final String STAT_MY_SETTING_CLICK                 = "ty_7kw5doroybxg97o99y8bct8kfaonzhit";

    //菜单项目被点击
    public static final String STAT_MY_MENU_ITEM_CLICK               = "ty_x78rcce69gfr3j6m0lk6ha2wns8e3lzy";

    //消息中心导航栏的设置菜单被点击时
    public static final String STAT_MESSAGE_SETTING_MENU_CLICK       = "4cIwfe6deeVcNzNdqL1SV";
    //消息中心报警tab被点击时
    public static final String STAT_MESSAGE_REPORT_TAB_CLICK         = "4lPNGV7FJd0TytMWAIlYq";
    //消息中心通知tab被点击时
    public static final String STAT_MESSAGE_NOTIFY_TAB_CLICK         = "4iaqCi29r7orQ4GCrnENN";
    //消息中心家庭通知tab被点击时
    public static final String STAT_MESSAGE_FAMILY_TAB_CLICK         = "44NhlNmZYtiAkePW4MFus";
    //消息中心消息列表被点击时
    public static final String STAT_MESSAGE_CENTER_ITEM_CLICK        = "4OvyEdiLK9KUNq1AQiHZM";
    //消息中心 点击消息链接
    public static final String STAT_MESSAGE_LINK_CLICK               = "19u83Z9wofCEb6uY6U5t1";

    //点击扫一扫
    public static final String STAT_SCAN_ITEM_CLICK                  = "48JH5WFm04GRTCYoGXgna";
    //点击个人信息单项
    public static final String STAT_PERSONAL_INFO_ITEM_CLICK         = "4ZQYrYdB3lxXsCuPYWpyg";
    //点击设置单项
    public static final String STAT_SETTING_ITEM_CLICK               = "4Hvstmb44rDapaK1nprXT";
    //点击服务中心
    public static final String STAT_SERVICE_ITEM_CLICK               = "ty_ijr93pol97n9hqs212qp57lxgklwh71g";
    //点击帮助中心
    public static final String STAT_HELP_CENTER_ITEM_CLICK           = "4KsDmEnVaGVbQVgG2PLgR";
    //点击更多服务
    public static final String STAT_MORE_SERVICE_ITEM_CLICK          = "4VzodLLDpFRLVXFuMflAJ";
    //点击呼叫服务
    public static final String STAT_MORE_SERVICE_CALL_ITEM_CLICK     = "4tsDNeVZ7lGTJU4J9j8rU";
    //点击云存储
    public static final String STAT_MORE_SERVICE_CLOUD_STORAGE_ITEM_CLICK           = "40AcdtBQlxFOM6wJpT1u7";
    //点击订单列表
    public static final String STAT_MORE_SERVICE_ORDER_LIST_ITEM_CLICK              = "4ovkyonGokhLGe4OWY8zg";
    //点击身体检测
    public static final String STAT_MORE_SERVICE_BODY_DETECTION_ITEM_CLICK          = "43GL3P4fhAgjKrYjqM3Nz";
    //点击线下门店
    public static final String STAT_OUTDOOR_OFFLINE_STORE            = "4WQvFqXV9h2bfLAaxy6UK";


    //点击家庭管理项目
    public static final String STAT_FAIMLY_MANAGER_ITEM_CLICK       = "12CcnbbvnPSaJjkkhgLba";

    /**
     * Sends the event with a null attribute map rather than an empty one.
     */
    public static void event(String eventId){
        StatUtils.event(eventId, null);
    }

    /**
     * Both overloads funnel here, and callers pass one of the ids above together with optional
     * string attributes.
     */
    public static void event(String eventId, Map<String, String> map) {
        // The service is looked up by interface name on each call rather than cached, so nothing
        // is held between calls.
        StatService service = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if(service != null){
            service.event(eventId, map);
        }
    }
}
