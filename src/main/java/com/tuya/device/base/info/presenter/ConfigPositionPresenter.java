/*
 * Presenter for moving a device or group into or out of a room of the current home, and for
 * listing that home's rooms. Each move method gets the home plugin and calls the room instance. On
 * success they all run the same sequence: updateDataOnFamily, then sendEvent, then return the room
 * name under "intent_action_roomname" with RESULT_OK and finish the activity. Errors only show a
 * tip and leave the screen open. getRoomList hands the rooms to the view's updateRoomList. When
 * the home plugin is missing, every operation returns silently, with no callback and no tip.
 */
package com.tuya.device.base.info.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.device.base.info.api.AbsDevBaseInfoService;
import com.tuya.device.base.info.api.bean.PositionChangedModel;
import com.tuya.device.base.info.view.IConfigRoomDevView;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class ConfigPositionPresenter extends BasePresenter {

    /**
     * Used for error tips, for setting the result and for finishing the screen, all from inside
     * the SDK callbacks.
     */
    protected final Activity mActivity;
    protected final IConfigRoomDevView mView;

    public ConfigPositionPresenter(Context context, IConfigRoomDevView view) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
        mView = view;
    }

    /**
     * Takes the device out of room roomId; roomName is not sent with the removal and is only
     * carried into the event and the returned intent.
     */
    public void removeDeviceFromRoom(long roomId, final String devId, final String roomName) {
        ITuyaHomePlugin mHomeService = PluginManager.service(ITuyaHomePlugin.class);
        if (mHomeService == null) {
            return;
        }
        mHomeService.newRoomInstance(roomId).removeDevice(devId
                , new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        // Order matters: homepage family data is refreshed first, then the change
                        // is announced, and finish() comes last so the result is already set when
                        // the activity closes.
                        updateDataOnFamily();
                        // Device moves pass 0 as the group id, while the group moves below pass
                        // null as devId, so each event carries either a device id or a group id.
                        sendEvent(0, devId, roomName);
                        Intent intent = new Intent();
                        intent.putExtra("intent_action_roomname", roomName);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                });
    }


    /**
     * Same flow as removeDeviceFromRoom, but it calls addDevice on the target room.
     */
    public void setDeviceToRoom(long roomId, final String devId, final String roomName) {
        ITuyaHomePlugin mHomeService = PluginManager.service(ITuyaHomePlugin.class);
        if (mHomeService == null) {
            return;
        }
        mHomeService.newRoomInstance(roomId).addDevice(devId
                , new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        updateDataOnFamily();
                        sendEvent(0, devId, roomName);
                        Intent intent = new Intent();
                        intent.putExtra("intent_action_roomname", roomName);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                });
    }

    /**
     * Group variant: it removes groupId from the room and reports the change with a null devId.
     */
    public void removeGroupFromRoom(long roomId, final long groupId, final String roomName) {
        ITuyaHomePlugin mHomeService = PluginManager.service(ITuyaHomePlugin.class);
        if (mHomeService == null) {
            return;
        }
        mHomeService.newRoomInstance(roomId).removeGroup(groupId
                , new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        updateDataOnFamily();
                        sendEvent(groupId, null, roomName);
                        Intent intent = new Intent();
                        intent.putExtra("intent_action_roomname", roomName);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                });
    }

    /**
     * Adds groupId to the room; success and error handling match the other three move methods.
     */
    public void setGroupToRoom(long roomId, final long groupId, final String roomName) {
        ITuyaHomePlugin mHomeService = PluginManager.service(ITuyaHomePlugin.class);
        if (mHomeService == null) {
            return;
        }
        mHomeService.newRoomInstance(roomId).addGroup(groupId
                , new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        updateDataOnFamily();
                        sendEvent(groupId, null, roomName);
                        Intent intent = new Intent();
                        intent.putExtra("intent_action_roomname", roomName);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                });
    }

    /**
     * Announces a room change on three channels: the homepage service's onRoomRelationChanged, a
     * PositionChangedModel posted on the SDK event bus, and notifyPositionChanged on the
     * device-info service. Both services are optional and are skipped when not registered, but the
     * event bus post always happens. Each channel gets its own PositionChangedModel built from the
     * same three values.
     */
    public void sendEvent(long groupId, String devId, String roomName) {
        AbsHomepageService service = MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (service != null) {
            service.onRoomRelationChanged();
        }
        TuyaSdk.getEventBus().post(new PositionChangedModel(devId, roomName, groupId));
        AbsDevBaseInfoService devBaseInfoService = MicroServiceManager.getInstance().findServiceByInterface(AbsDevBaseInfoService.class.getName());
        if (devBaseInfoService != null) {
            devBaseInfoService.notifyPositionChanged(new PositionChangedModel(devId, roomName, groupId));
        }
    }

    /**
     * Tells the homepage service, when it is registered, that the family's devices changed.
     */
    private void updateDataOnFamily() {
        AbsHomepageService homepageService = MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.onFamilyDevsChanged();
        }
    }


    public void getRoomList() {
        // Falls back to home id 0 when no family service is registered.
        long homeId = 0;
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        ITuyaHomePlugin mHomeService = PluginManager.service(ITuyaHomePlugin.class);
        if (mHomeService == null) {
            return;
        }
        // The list goes to the view as given, including when it is empty.
        mHomeService.newHomeInstance(homeId).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> roomBeanList) {
                mView.updateRoomList(roomBeanList);
            }

            @Override
            public void onError(String errorCode, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);
            }
        });
    }

}
