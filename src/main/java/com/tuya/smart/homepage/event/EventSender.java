/*
 * Builds home-page event models from UI beans and posts them on the SDK event bus returned by
 * TuyaSmartSdk.getEventBus(). Each public method creates one fresh model, fills it from its
 * arguments and hands it to send. The device-panel method posts directly to the same bus, with the
 * same effect. No state is kept between calls.
 */
package com.tuya.smart.homepage.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.homepage.event.type.DeviceSceneRecommandUpdateEventModel;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.event.type.WarnUpdateEventModel;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.syteno.stencil.event.type.DevControlPanelEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * event sender manager.
 *
 */
public final class EventSender {


    private EventSender() {
    }

    /**
     * Marks the event TYPE_SWITCH and copies the item's id and group flag; dpId is left unset.
     */
    public static void sendDpControlSwitch(HomeItemUIBean data, boolean isAdmin) {
        DpControlEventModel model = new DpControlEventModel();
        model.setAdmin(isAdmin);
        model.setUiId(data.getId());
        model.setGroup(data.isGroup());
        model.setType(DpControlEventModel.TYPE_SWITCH);
        send(model);
    }


    /**
     * Uses the bean's parent id as the UI id and its own id as the dp id; unlike the list overload
     * it sets no icon font and leaves isGroup false.
     */
    public static void sendDpControlUsefulFun(ClientDpUiBean data, boolean isAdmin) {
        DpControlEventModel model = new DpControlEventModel();
        model.setAdmin(isAdmin);
        model.setUiId(data.getParentId());
        model.setDpId(data.getId());
        model.setType(DpControlEventModel.TYPE_USEFUL_FUNCTION);
        send(model);
    }

    /**
     * Null input posts nothing, but an empty list still posts a DpsControlEventModel with no
     * entries; each bean becomes its own useful-function model inside that one batch event.
     */
    public static void sendDpControlUsefulFun(List<ClientDpUiBean> data, boolean isAdmin) {
        if (data == null) {
            return;
        }

        List<DpControlEventModel> models = new ArrayList<>();
        for (ClientDpUiBean bean : data) {
            DpControlEventModel model = new DpControlEventModel();
            model.setAdmin(isAdmin);
            model.setUiId(bean.getParentId());
            model.setDpId(bean.getId());
            model.setIconFont(bean.getIconFontContent());
            model.setType(DpControlEventModel.TYPE_USEFUL_FUNCTION);

            models.add(model);
        }

        send(new DpsControlEventModel(models));
    }


    /**
     * Send event to open device panel page.
     *
     * @param devId id of device.
     */
    public static void sendDevControlPanelOpenEvent(String devId) {
        DevControlPanelEventModel model = new DevControlPanelEventModel(devId);
        TuyaSmartSdk.getEventBus().post(model);
    }


    /**
     * 发出告警通知
     */
    public static void notifyWarnDataUpdate() {
        EventSender.send(new WarnUpdateEventModel());
    }


    /**
     * Package-private single point through which the other methods post.
     */
    static void send(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

    public static void notifyDeviceListSceneRecommandDataUpdate() {
        EventSender.send(new DeviceSceneRecommandUpdateEventModel());
    }


}
