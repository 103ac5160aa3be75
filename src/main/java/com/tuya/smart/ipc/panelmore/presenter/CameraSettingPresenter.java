/*
 * Drives a camera device's settings screen. The model is built with the inherited mHandler, so its
 * Messages arrive in handleMessage, where each what-code is routed to navigation, a dialog, a
 * toast or a list refresh before being passed to super. View actions come in through onClick,
 * onSwitch and onThirdSupportClick; clicks and third-party links first pass the panel action
 * interceptor. Cloud storage opens a web page whose query uses the device's own ids, or its
 * NVR/DVR parent's ids. onResume and onPause toggle isForeBackground, which startRVExposure reads
 * before arming the exposure reporter; onDestroy releases the network helpers and the reporter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AbsDelegationAdapter;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.intercept.IPanelActionIntercept;
import com.tuya.smart.camera.base.intercept.InterceptCallback;
import com.tuya.smart.camera.base.intercept.PanelActionIntercept;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.panelimpl.util.DPModel;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraCollisionAlertActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraIPCGateWayActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraIPCPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMsgPushActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraOnVifActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraParkingModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingCommonEnumActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSingleRecordingTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStationDetectionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStationDoorbellSetActivity;
import com.tuya.smart.ipc.panelmore.activity.RingToneSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.ScreenSettingActivity;
import com.tuya.smart.ipc.panelmore.func.FuncTuyaMall;
import com.tuya.smart.ipc.panelmore.model.CameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.utils.AddShortcutUtils;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.widget.exposure.api.AbsItemViewReporterService;
import com.tuya.smart.widget.exposure.api.ItemViewReporterApi;
import com.tuya.smart.widget.exposure.api.OnExposeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CameraSettingPresenter extends BasePanelMorePresenter {

    /**
     * Request code passed with the sound-check intent through mView.gotoActivity, so the view can
     * pick out that screen's result.
     */
    public static final int BACK_CODE_FOR_SOUND_CHECK = 30002;
    /**
     * Request code shared by the motion-monitor route and the OnVif screen, so a result handler
     * can't tell those two apart by code alone.
     */
    public static final int BACK_COD_FOR_MONITOR = 30001;
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_HDMSG = "hdMsg";
    private static final String TAG = "CameraSettingPresenter";
    private static final int CASE_VALUE_2 = 2;
    private static final int CASE_VALUE_3 = 3;
    /**
     * Base of the cloud-storage web URL. It is set only when the fetched list has an entry keyed
     * "ipc"; otherwise the query string is appended to an empty string.
     */
    private String ipcUrl = "";
    private ICameraSettingView mView;
    /**
     * Reported to the calling activity by exitNormal under "extra_has_formart_sdcard".
     */
    private boolean mHasFormatSdcard = false;
    private ICameraSettingModel mModel;
    private Context mContext;
    /**
     * Set when this presenter starts a rename, so the success toast on message 2070 shows only for
     * renames begun here; cleared by that toast or by MSG_RENAME_FAIL.
     */
    private boolean localRequest;
    /**
     * A new instance is made on each cloud-storage fetch; onDestroy destroys only the latest one.
     */
    HBusiness hBusiness = null;
    /**
     * Created lazily on the first share check and reused for later checks; cancelled and destroyed
     * in onDestroy.
     */
    private PanelMoreBusiness mPanelBusiness;
    private IPanelActionIntercept mPanelActionIntercept;
    private String mDevId;
    /**
     * Exposure reporter bound to the RecyclerView given to startRVExposure; each new call releases
     * the old one first.
     */
    private ItemViewReporterApi itemViewReporterApi;
    /**
     * True between onResume and onPause. startRVExposure only resumes the reporter and sets its
     * callback while this is true.
     */
    private boolean isForeBackground;
    private StatService statService;
    /**
     * UI info name of the device's product, sent as "position" with every tracked event; stays
     * null if the device bean, its product or its UI info is missing.
     */
    private String panelPosition;
    private AbsItemViewReporterService absItemViewReporterService;

    /**
     * A null devId asks the camera activities to finish, but the rest of the constructor still
     * runs with that null id.
     */
    public CameraSettingPresenter(Context context, ICameraSettingView iCameraSettingView, String devId) {
        super(context);
        mDevId = devId;
        if (devId == null) {
            ActivityUtils.finishCamera();
        }
        mContext = context;
        mView = iCameraSettingView;
        mPanelActionIntercept = new PanelActionIntercept();
        // The model gets the inherited handler, so every result it posts is handled later in
        // handleMessage.
        mModel = new CameraSettingModel(context, mHandler, devId);
        setmModel(mModel);
        // Fills the list once from the model's current data, before any message has arrived.
        mView.updateSettingList(mModel.getListShowData());
        // May be null; trackEvent checks for that and then sends nothing.
        statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        DeviceBean bean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (bean != null && bean.getProductBean() != null && bean.getProductBean().getUiInfo() != null) {
            panelPosition = bean.getProductBean().getUiInfo().getName();
        }

        absItemViewReporterService = MicroServiceManager.getInstance().findServiceByInterface(AbsItemViewReporterService.class.getName());

    }

    public String getDevId() {
        return mDevId;
    }

    /**
     * Every message first hides the loading view. Cases that show loading again, such as the
     * inspection clicks, therefore keep the spinner until a later message hides it. The base class
     * receives each message after this switch.
     */
    @Override
    public boolean handleMessage(Message msg) {
        mView.hideLoading();
        switch (msg.what) {
            case ICameraSettingModel.MSG_CLICK_FIRM_WARE_NIFO:
                UrlRouterUtils.gotoOTAPanel(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_OFFLINE_NOTICE:
                handleOfflineSet(msg);
                break;
            case ICameraSettingModel.MSG_ON_DISPLAY_ADJUST_CLICK:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_display_adjust");
                break;
            case ICameraSettingModel.MSG_ON_SIREN_ADJUST_CLICK:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_siren_adjust");
                break;
            case ICameraSettingModel.MSG_ON_VIDEO_LAYOUT_CLICK:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_video_layout");
                break;
            case ICameraSettingModel.MSG_ON_PRESET_POINT_CLICK:
                UrlRouterUtils.gotoCameraPresetPointActivity(mContext, mDevId);
                break;
            case ICameraSettingModel.MSG_REMOVE_SUCC:
                mView.exit(11102);
                break;
            case ICameraSettingModel.MSG_REMOVE_FAIL:
                removeDevFail(msg);
                break;
            case ICameraSettingModel.MSG_UPDATE_LIST:
            case 2071:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case ICameraSettingModel.MSG_RENAME_FAIL:
                // Clearing the flag means a later message 2070 refreshes the name without a
                // success toast.
                localRequest = false;
                break;
            case ICameraSettingModel.MSG_CLICK_RENAME:
                UrlRouterUtils.gotoDeviceRename(mContext, getDevId());
                break;
            case ICameraSettingModel.MSG_CLICK_SHARE:
                gotoDevShareUserActivity();
                break;
            case ICameraSettingModel.MSG_CLICK_DEV_INFO:
                UrlRouterUtils.gotoDeviceInfo(mContext, mModel.getDevId());
                break;
            // Opens the echo page only when PersonalService is registered; without it the click
            // does nothing.
            case ICameraSettingModel.MSG_CLICK_ECHO: {
                PersonalService service = MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
                if (service != null) {
                    UrlRouter.execute(mContext, service.getEchoUrl(mContext.getString(R.string.menu_title_echo)));
                }
            }
            break;
            case ICameraSettingModel.MSG_CLICK_BASE:
                UrlRouterUtils.gotoBaseSetting(mContext, mModel.getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_MOTION_MONITOR:
                UrlRouterUtils.gotoCameraMotionActivity(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId(), BACK_COD_FOR_MONITOR);
                break;
            case ICameraSettingModel.MSG_CLICK_OLD_MOTION_MONITOR:
                UrlRouterUtils.gotoOldCameraMotionActivity(mContext, mModel.getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_SD_STORAGE:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_storage");
                break;
            case ICameraSettingModel.MSG_CLICK_FEEDBACK: {
                // Help-center bundle: device id and name, the fixed type 2, the key
                // "categorieLast" and an empty hdMsg.
                Bundle bundle = new Bundle();
                bundle.putString("hdId", mModel.getDevId());
                bundle.putString(EXTRA_TITLE, mModel.getDeviceName());
                bundle.putString("extra_from", "choose_feedback");
                bundle.putInt("hdType", 2);
                bundle.putString(EXTRA_KEY, "categorieLast");
                bundle.putString(EXTRA_HDMSG, "");
                UrlRouterUtils.gotoActivity(mContext, bundle, "helpCenter");
            }
            break;
            case ICameraSettingModel.MSG_CLICK_CAMERA_AP:
                UrlRouterUtils.gotoCameraApPanel(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_REMOVE:
                showUnBindDialog();
                break;
            case ICameraSettingModel.MSG_CLICK_REMOVE_SHARE:
                showUnBindShareDeviceDialog();
                break;
            case ICameraSettingModel.MSG_CLICK_SOUND_CHECK:
                // Started for a result, so the returning screen can be matched by
                // BACK_CODE_FOR_SOUND_CHECK.
                mView.gotoActivity(CameraSoundCheckActivity.getGotoSoundCheckActivityIntent(mDevId, mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case ICameraSettingModel.MSG_CLICK_ELECTRIC:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_electric");
                break;
            case ICameraSettingModel.MSG_CLICK_PIR:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_pir");
                break;
            case ICameraSettingModel.MSG_CLICK_VIDEO_CLOUD_STORE:
                handleGoToCloudStorge();
                break;
            case ICameraSettingModel.MSG_CLICK_RESTART:
                // Type 0 restarts the camera itself; the station case further down passes 1.
                showRestartDialog(0);
                break;
            case ICameraSettingModel.MSG_CLICK_CHIME:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_bell_settings");
                break;
            case ICameraSettingModel.MSG_FACE_DETECT_CLICK:
                UrlRouterUtils.gotoFaceRecogition(mContext, getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_ON_NIGHT_MODE_CLICK:
                chooseNightMode();
                break;
            case ICameraSettingModel.MSG_CAMERA_MODE_CLICK:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_work_mode");
                break;
            case ICameraSettingModel.MSG_CLICK_TARGET_DEV_MANUAL_AND_SMART:
                UrlRouterUtils.gotoSceneManual(mContext, mModel.getDevId());
                break;
            case ICameraSettingModel.MSG_CLICK_WIFI_SETTING:
                UrlRouterUtils.gotoWifiSwitch(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_NIGHT_MODE:
                chooseNightVisionMode();
                break;
            case ICameraSettingModel.MSG_CLICK_VOICE_VOLUME_ADJUST:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mModel.getDevId(), "camera_volume_adjust");
                break;
            case ICameraSettingModel.MSG_ADD_HOMEPAGE:
                add2Desktop(mDevId, mContext);
                break;
            case ICameraSettingModel.MSG_CLICK_PRIVACY_ZONE:
                UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_private_zone");
                break;
            case ICameraSettingModel.MSG_CLICK_RECORDING_TIME:
                mView.gotoActivity(CameraSingleRecordingTimeActivity.getCameraSingleRecordingTimeActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_PARKING_MODE:
                mView.gotoActivity(CameraParkingModeActivity.getGotoCameraParkingModeActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_COLLISION_ALERT:
                mView.gotoActivity(CameraCollisionAlertActivity.getGotoCameraCollisionAlertActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_MSG_NOTIFICATION:
                mView.gotoActivity(CameraMsgPushActivity.getGotoCameraMsgPushActivityIntent(mModel.getDevId(), mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_RECORD_SPEAKER_VOL:
                // Speaker volume and emergency video sensitivity both open the generic enum
                // screen; only the dp code and title differ, and both use the same level labels
                // from DPModel.
                int volTitleId = R.string.recorder_speaker_volume;
                gotoCameraSettingCommonEnumActivity(
                        mModel.getDevId(),
                        "record_speaker_vol",
                        mContext.getString(volTitleId),
                        DPModel.INSTANCE.getLevelDpMultiLanguage(mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_EMERGENCY_VIDEO_SENSITIVITY:
                int videoTitleId = R.string.emergency_video_sensor_sensitivity;
                gotoCameraSettingCommonEnumActivity(
                        mModel.getDevId(),
                        "video_sensitivity",
                        mContext.getString(videoTitleId),
                        DPModel.INSTANCE.getLevelDpMultiLanguage(mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_STATION_STORAGE:
                UrlRouterUtils.gotoCameraStationStorageActivity(mContext, mDevId);
                break;
            case ICameraSettingModel.MSG_CLICK_STATION_RESTART:
                showRestartDialog(1);
                break;
            case ICameraSettingModel.MSG_CLICK_STATION_DETECTION_ALARM:
                mView.gotoActivity(CameraStationDetectionActivity.getCameraStationDetectionIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_STATION_DOORBELL:
                mView.gotoActivity(CameraStationDoorbellSetActivity.getCameraStationDoorbellSetIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_SCREEN_SET:
                mView.gotoActivity(ScreenSettingActivity.gotoScreenSettingActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_RINGTONE_SET:
                mView.gotoActivity(RingToneSettingActivity.gotoRingToneSettingActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_TUYA_MALL: {
                // Acts only when obj is a non-empty String. That URL opens in a web route with a
                // blank title, and the stored red-dot state for this device is then updated.
                Object obj = msg.obj;
                if (obj instanceof String) {
                    String url = (String) obj;
                    if (!TextUtils.isEmpty(url)) {
                        UrlBuilder builder = UrlRouter.makeBuilder(mContext, "tuyaweb")
                                .putString("Uri", url).putString("Title", " ");
                        UrlRouter.execute(builder);
                        FuncTuyaMall.changeRedDotInStorage(mDevId);

                    }
                }
            }
            break;
            case ICameraSettingModel.MSG_CLICK_CAR_INSPECTION:
            case ICameraSettingModel.MSG_CLICK_NON_CAR_INSPECTION:
                // Runs after the hideLoading at the top, so the spinner stays up until
                // MSG_UPDATE_SUC or MSG_UPDATE_FAIL hides it and reloads the list.
                mView.showLoading();
                break;
            case ICameraSettingModel.MSG_UPDATE_SUC:
            case ICameraSettingModel.MSG_UPDATE_FAIL:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case ICameraSettingModel.MSG_CLICK_RECORD_SETTING:
                mView.gotoActivity(CameraRecordSettingActivity.getCameraRecordSettingActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_ON_OFFLINE_NOTICE_CLICK:
                // msg.obj must be a non-null Boolean, because it is unboxed into the boolean
                // parameter.
                setOfflineNotice((Boolean) msg.obj);
                break;
            case ICameraSettingModel.MSG_FIRMWARE_VERSION_CHECK_SUCC:
                versionCheckSuccCallback(msg);
                break;
            case ICameraSettingModel.MSG_GO_CLOUD_SERVIED_FAIL:
                mView.showToast(R.string.ty_network_error);
                break;
            case ICameraSettingModel.MSG_PIR_ERROR:
                mView.showToast(R.string.fail);
                break;
            case ICameraSettingModel.MSG_PIR_SUC:
            case ICameraSettingModel.MSG_MOTION_TRACKING_SUC:
                updateSettingData();
                break;
            case ICameraSettingModel.MSG_IPC_SETTINGS_GATEWAY_DEV_LIST:
                mView.gotoActivity(CameraIPCGateWayActivity.getGotoCameraIPCGateWayActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_VIDEO_CLOUD_DISK:
                UrlRouterUtils.gotoCameraCloudDiskActivity(mContext, getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_ON_VIF:
                // Started with the monitor request code, the same one used for the motion-monitor
                // route.
                mView.gotoActivity(CameraOnVifActivity.cameraOnVifActivityIntent(mModel.getDevId(), mContext), BACK_COD_FOR_MONITOR);
                break;
            case ICameraSettingModel.MSG_CLICK_TIME_ZONE_SELECT:
                UrlRouterUtils.gotoCameraTimeZoneSettingActivity(mContext, mDevId);
                break;
            case ICameraSettingModel.MSG_CLICK_ON_REMOTE_UNLOCK:
                UrlRouterUtils.gotoDoorbellRemoteUnlockActivity(mContext, mDevId);
                break;
            case ICameraSettingModel.MSG_CLICK_PIR_SENSITIVITY:
                mView.gotoActivity(CameraIPCPIRActivity.getGotoIPCPIRActivityIntent(mDevId, mContext));
                break;
            case 2070:
                // Shows a success toast only when the rename began here, then resets the flag; in
                // every case the model reloads the device name.
                if (localRequest) {
                    ToastUtil.shortToast(mContext, R.string.success);
                    localRequest = false;
                }
                mModel.updateDeviceName();
                break;
            case ICameraSettingModel.MSG_TOAST:
                // arg1 carries a string resource id, as showRenameDialog builds with
                // MessageUtil.getMessage.
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * key is the device id and lands in "extra_camera_uuid"; dpCode picks the data point to edit,
     * and the serialized map gives the labels for its values.
     */
    private void gotoCameraSettingCommonEnumActivity(String key, String dpCode, String name, HashMap<String, String> dpCodeLanguage) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_name", name);
        bundle.putString("extra_camera_uuid", key);
        bundle.putString("dpCode", dpCode);
        bundle.putSerializable("dp_language", dpCodeLanguage);
        mView.gotoActivity(CameraSettingCommonEnumActivity.getCameraSettingCommonEnumActivityIntent(mContext, bundle));
    }

    private void add2Desktop(String devId, Context context) {
        AddShortcutUtils.generateShortcut(context, devId);
    }

    private void chooseNightVisionMode() {
        UrlRouterUtils.gotoActivityWithDevId(mContext, mDevId, "camera_night_version_mode");
    }

    /**
     * arg1 == 0 means the offline-notice update succeeded and obj should be an UpdateOffLineBean.
     * A bean with status true shows its warning text in a dialog; status false shows nothing. A
     * null bean or a non-zero arg1 shows the failure toast.
     */
    private void handleOfflineSet(Message msg) {
        if (msg.arg1 == 0) {
            UpdateOffLineBean updateOffLineBean = (UpdateOffLineBean) msg.obj;
            if (updateOffLineBean != null) {
                boolean status = updateOffLineBean.isStatus();
                if (status) {
                    String warnText = updateOffLineBean.getWarnText();
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, warnText);
                }
            } else {
                ToastUtil.shortToast(mContext, R.string.ty_activator_status_change_failure);
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.ty_activator_status_change_failure);
        }
    }

    private void setOfflineNotice(boolean isOn) {
        // Only forwards the value; the model's reply comes back as MSG_OFFLINE_NOTICE and is
        // handled by handleOfflineSet.
        mModel.setOfflineNotice(isOn);
    }

    private void chooseNightMode() {
        UrlRouterUtils.gotoIRNightVision(mContext, mDevId);
    }

    private void handleGoToCloudStorge() {
        getCloudStorageUrl();
    }

    /**
     * @param type 0 ipc 1 station
     */
    private void showRestartDialog(final int type) {
        // Both buttons return true; only confirm triggers restartDevice with the captured type.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_restart_device_comfirm),
                "", mContext.getString(R.string.ty_confirm), mContext.getString(R.string.ty_cancel),
                true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        restartDevice(type);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    /**
     * Sends the camera or station restart, then exits with 11103 at once, without waiting for any
     * result of the request.
     */
    private void restartDevice(int type) {
        if (type == 0) {
            mModel.restartDevice();
        } else {
            mModel.restartStationDevice();
        }
        mView.exit(11103);
    }

    public void updateSettingData() {
        mView.updateSettingList(mModel.getListShowData());
    }

    /**
     * Confirm leads to unBindShareDevice; cancel only closes the dialog.
     */
    private void showUnBindShareDeviceDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.device_confirm_removeshare),
                "", mContext.getString(R.string.ty_confirm), mContext.getString(R.string.ty_cancel),
                true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        unBindShareDevice();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    private void unBindShareDevice() {
        // The loading view stays until the next message from the model, since handleMessage hides
        // it first.
        mView.showLoading();
        mModel.removeShareDevice();
    }

    /**
     * Concatenates the error code and message with no separator, e.g. code "1004" and error
     * "timeout" show as "1004timeout"; a null result shows the generic failure text.
     */
    private void removeDevFail(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null) {
            ToastUtil.shortToast(mContext, result.getErrorCode() + result.getError());
        } else {
            ToastUtil.shortToast(mContext, R.string.fail);
        }
    }

    /**
     * msg is not read; any successful version check just rebuilds the list.
     */
    private void versionCheckSuccCallback(Message msg) {
        mView.updateSettingList(mModel.getListShowData());
    }

    public int getPIRValue() {
        return mModel.getPIRValue();
    }

    /**
     * Maps picker index 0..3 to CLOSE, LOW, MID and HIGH. Any other index is ignored, which leaves
     * the model's value unchanged.
     */
    public void setPIRValue(int index) {
        switch (index) {
            case 0:
                mModel.setPIRValue(PIRMode.CLOSE);
                break;
            case 1:
                mModel.setPIRValue(PIRMode.LOW);
                break;
            case 2:
                mModel.setPIRValue(PIRMode.MID);
                break;
            case 3:
                mModel.setPIRValue(PIRMode.HIGH);
                break;
            default:
                break;
        }
    }

    public void publishPIR() {
        // The loading view is hidden by handleMessage when the model's next message arrives.
        mView.showLoading();
        mModel.publishPIR();
    }

    /**
     * The model sees the item id only if the interceptor calls onContinue; if the click is
     * intercepted, nothing reaches the model.
     */
    public void onClick(final String id) {
        mPanelActionIntercept.isInterceptClick(id, new InterceptCallback() {
            @Override
            public void onContinue() {
                mModel.onOperateClickItem(id);
            }
        });
    }

    public void onSwitch(String id, boolean isOpen) {
        // Switch changes skip the interceptor and go straight to the model.
        mModel.onOperateSwitchItem(id, isOpen);
    }

    public void onThirdSupportClick(final String url) {
        // Third-party links go through the same interceptor under the fixed action key
        // "onThirdSupportClick".
        mPanelActionIntercept.isInterceptClick("onThirdSupportClick", new InterceptCallback() {
            @Override
            public void onContinue() {
                UrlRouter.execute(mContext, url);
            }
        });
    }

    protected void gotoDevShareUserActivity() {
        // Guests are sent to the guest info page with no server call. Others get a full-page
        // loader that both callbacks hide, while the server reports the device's share type.
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
        } else {
            ProgressUtils.showLoadingViewFullPage(mContext);
            /**
             * 判断是否有分享
             */
            if (mPanelBusiness == null) {
                mPanelBusiness = new PanelMoreBusiness();
            }

            mPanelBusiness.checkDeviceSupportShare(getDevId(), new Business.ResultListener<Integer>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Integer integer, String s) {
                    ProgressUtils.hideLoadingViewFullPage();
                    ToastUtil.shortToast(mContext, businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Integer integer, String s) {
                    ProgressUtils.hideLoadingViewFullPage();
                    // A positive share type opens the share editor with that type and a flag to
                    // keep the current activity; zero or less opens the "not supported" help page.
                    if (integer > 0) {
                        Bundle carryData = new Bundle();
                        carryData.putString("intent_devid", getDevId());
                        carryData.putString("intent_mode", "dev");
                        carryData.putInt("device_share_type", integer);
                        carryData.putBoolean(PanelMorePresenter.NOT_FINISH_BEFORE_ACTIVITY, true);
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_share_edit")
                                .putExtras(carryData));
                    } else {
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext,
                                "not_share_support_help"));
                    }
                }
            });
        }
    }

    /**
     * 自定义格式化SDCard，直接返回带值的Intent
     *
     * @param activity
     */
    public void exitNormal(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("extra_has_formart_sdcard", mHasFormatSdcard);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    private void getCloudStorageUrl() {
        // The fetch runs inside RXClickUtils.clickView's onClick callback, not directly.
        RXClickUtils.clickView(new RXClickUtils.IViewClick() {

            @Override
            public void onClick() {

                hBusiness = new HBusiness();
                hBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                        L.d(TAG, "Url get failure");
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                        // A null list is treated like a failure and shows the no-network toast.
                        if (cloudUrlBeans == null) {
                            ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                            L.d(TAG, "jsonObject get failure");
                        } else {
                            // If several entries are keyed "ipc", the last one wins; its app
                            // domain is prefixed with the https scheme.
                            for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                                if ("ipc".equals(cloudUrlBean.getKey())) {
                                    ipcUrl = "https://" + cloudUrlBean.getAppDomain();
                                }
                            }
                            // Query example: ipcUrl +
                            // "?instanceId=<uuid>&deviceId=<devId>&lang=en&homeId=<homeId>". The
                            // uuid and devId are the NVR/DVR parent's when the camera is a
                            // sub-device of one.
                            String params = "?instanceId=" + getUUID() + "&deviceId=" + getDevIdForCloudUrl() +
                                    "&lang=" + Locale.getDefault().getLanguage() + "&homeId=" + FamilyManagerUtils.getCurrentHomeId();
                            UrlRouterUtils.gotoCloudHybridActivity(ipcUrl + params);
                            // A click event for cloud storage is tracked only after the web page
                            // has been launched.
                            trackEvent("ty_sv04kqrqmmbe68wgkmsk0pchamk49fpg");
                        }
                    }
                });
            }
        });

    }


    /**
     * Runs under the presenter's monitor. It needs an AbsDelegationAdapter and returns early when
     * there are no items or no "FuncVideoCloudStore" row, so exposure is reported only for that
     * row.
     */
    public void startRVExposure(RecyclerView recyclerView) {
        synchronized (this) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            List<IDisplayableItem> items = null;
            if (adapter instanceof AbsDelegationAdapter) {
                AbsDelegationAdapter mAdapter = (AbsDelegationAdapter) adapter;
                items = (List<IDisplayableItem>) mAdapter.getItems();
            }

            if (items == null || items.size() == 0) {
                return;
            }

            boolean isFoundValueAdded = false;
            for (int i = 0; i < items.size(); i++) {
                final IDisplayableItem item = items.get(i);
                if (TextUtils.equals(item.getId(), "FuncVideoCloudStore")) {
                    isFoundValueAdded = true;
                    break;
                }
            }

            if (!isFoundValueAdded) {
                return;
            } else {
                L.d(TAG, "startRVExposure:" + items);
            }


            // Releases the old reporter before binding a new one, so at most one reporter is held
            // at a time.
            if (itemViewReporterApi != null) {
                itemViewReporterApi.reset();
                itemViewReporterApi.release();
                itemViewReporterApi = null;
            }

            if (absItemViewReporterService != null) {
                itemViewReporterApi = absItemViewReporterService.getItemReporter(recyclerView);
            }
            // In the background the new reporter is kept but not resumed and has no callback;
            // another startRVExposure call after onResume is needed to arm it.
            if (itemViewReporterApi != null && isForeBackground) {
                itemViewReporterApi.onResume();
                itemViewReporterApi.setResumeInterval(1000);
                itemViewReporterApi.setTouchInterval(2000);

                // Exposed positions index into the item list captured when this call ran.
                final List<IDisplayableItem> finalItems = items;
                itemViewReporterApi.setOnExposeCallback(new OnExposeCallback() {

                    @Override
                    public void onExpose(List<Integer> exposePosition, List<View> exposeView) {
                        L.d(TAG, "onExpose" + exposePosition.size());
                        for (Integer pos : exposePosition) {
                            // Null-list and out-of-range positions are skipped, so stale positions
                            // can't throw.
                            if (finalItems == null || pos < 0 || pos >= finalItems.size()) {
                                continue;
                            }
                            IDisplayableItem item = finalItems.get(pos);
                            if (TextUtils.equals(item.getId(), "FuncVideoCloudStore")) {
                                // A count above 1 means the row was already shown before, and
                                // return then stops the whole callback. The event is therefore
                                // tracked only on the first exposure, when the count is 1.
                                if (itemViewReporterApi.getViewPositionExposeCount(pos) > 1) {
                                    return;
                                }
                                trackEvent("ty_p7uu0q1l6h7ws9x4zi8fjqvmvlcub2oh");
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Sends nothing when no StatService was found; panelPosition goes in as is, even when null.
     */
    private void trackEvent(String code) {
        if (statService != null) {
            Map<String, String> map = new HashMap<>();
            map.put("position", panelPosition);
            statService.event(code, map);
        }
    }

    /**
     * Casts mContext to Activity, so it needs an Activity context. With a limit of 20, a
     * 21-character name posts the length toast and an empty name posts the null-name toast, both
     * through the handler; only a name of 1 to 20 characters is sent to renameTitle. onConfirm
     * returns false on every path.
     */
    private void showRenameDialog() {
        // 编辑对话框
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "",
                mModel.getDeviceName(), mContext.getString(R.string.ty_cancel), mContext.getString(R.string.ty_confirm),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String value) {
                        int lengthLimit = mContext.getResources().getInteger(R.integer.change_device_name_limit);
                        int lengthLimitMsgId = R.string.ty_modify_device_name_length_limit;
                        if (value.length() > lengthLimit) {
                            mHandler.sendMessage(MessageUtil.getMessage(ICameraSettingModel.MSG_TOAST, lengthLimitMsgId));
                        } else if (value.length() == 0) {
                            mHandler.sendMessage(MessageUtil.getMessage(ICameraSettingModel.MSG_TOAST,
                                    R.string.device_name_is_null));
                        } else {
                            renameTitle(value);
                        }
                        return false;
                    }
                });
    }

    private void renameTitle(String title) {
        mView.showLoading();
        mModel.renameTitle(title);
        // The flag is set after the request call; the success toast depends on it when message
        // 2070 arrives.
        localRequest = true;
    }


    /**
     * Returns null when the device bean is missing. For a sub-device of an NVR or DVR it returns
     * the parent's uuid, found through the meshId.
     */
    public String getUUID() {
        DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mModel.getDevId());
        if (deviceBean != null) {
            String uuid;
            if (isNvrSubDevice(deviceBean)) {
                String nvrDevId = deviceBean.getMeshId();
                uuid = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(nvrDevId).getUuid();
            } else {
                uuid = deviceBean.getUuid();
            }
            return uuid;
        }
        return null;
    }

    /**
     * Uses the NVR or DVR parent's id (meshId) for a sub-device; otherwise the model's own device
     * id.
     */
    public String getDevIdForCloudUrl() {
        String devId = mModel.getDevId();
        DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && isNvrSubDevice(deviceBean)) {
            devId = deviceBean.getMeshId();
        }
        return devId;
    }


    /**
     * The meshId names a parent device. The result is true only when that parent bean exists and
     * its product category is exactly "nvr" or "dvr", e.g. a camera whose meshId points to a "dvr"
     * device returns true.
     */
    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        String meshId = deviceBean.getMeshId();
        if (meshId == null) {
            return false;
        }
        DeviceBean jzBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceBean.getMeshId());
        if (jzBean == null) {
            return false;
        }
        String category = jzBean.getProductBean().getCategory();
        if (category.equals("nvr") || category.equals("dvr")) {
            return true;
        }
        return false;
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    private void showUnBindDialog() {
        // Confirm calls removeDevice; the outcome comes back as MSG_REMOVE_SUCC, which exits with
        // 11102, or MSG_REMOVE_FAIL, which shows a toast.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.cancel_connect),
                mContext.getString(R.string.device_confirm_remove), mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel),
                true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        unBindDevice();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    private void unBindDevice() {
        mModel.removeDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the model calls, so a startRVExposure call made after resume can arm the
        // reporter.
        isForeBackground = true;

        if (mModel != null) {
            // Refreshes the device position and runs a firmware check on every resume; a
            // successful check refreshes the list through versionCheckSuccCallback.
            mModel.updateDevicePosition();
            mModel.checkVersion();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeBackground = false;
    }

    @Override
    public void onDestroy() {
        // Releases the cloud-storage helper, the share helper and the exposure reporter before the
        // base class tears down.
        if (hBusiness != null) {
            hBusiness.onDestroy();
            hBusiness = null;
        }
        if (mPanelBusiness != null) {
            mPanelBusiness.cancelAll();
            mPanelBusiness.onDestroy();
        }

        if (itemViewReporterApi != null) {
            itemViewReporterApi.reset();
            itemViewReporterApi.release();
            itemViewReporterApi = null;
        }

        super.onDestroy();
    }
}
