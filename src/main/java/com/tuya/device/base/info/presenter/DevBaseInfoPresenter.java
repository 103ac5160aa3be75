/*
 * Drives the base-info screen for a single device or a group: it loads the menu and icon data,
 * offers rename, room and icon-change actions, and pushes the results to an IDevBaseInfoView. The
 * constructor reads the intent extras, picks group or device interactors from the group flag, and
 * starts the icon-list and default-icon requests. getBaseInfo adds the menu request, and in device
 * mode the three replies are counted in currentState so that showSelectedChangeIcon settles the
 * icon filter only after all of them have returned. Icon changes run from a bottom dialog through
 * camera, gallery crop or product-icon activities back into onActivityResult, which compresses,
 * writes and uploads the image. Rename results return as mHandler messages and room changes return
 * through onActivityResult; both end in updateData. updateDataTool must have created mDevice
 * before a device rename or registerListener can use it.
 */
package com.tuya.device.base.info.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.device.base.info.R;
import com.tuya.device.base.info.activity.ConfigPositionActivity;
import com.tuya.device.base.info.activity.IconChooseActivity;
import com.tuya.device.base.info.bean.ProductImageBean;
import com.tuya.device.base.info.callback.DevInfoChangeListener;
import com.tuya.device.base.info.data.source.DeviceInfoRepositoryImpl;
import com.tuya.device.base.info.data.source.GroupInfoRepositoryImpl;
import com.tuya.device.base.info.interactor.impl.ModifyDevInfoInteractorImpl;
import com.tuya.device.base.info.interactor.impl.ModifyGroupInfoInteractorImpl;
import com.tuya.device.base.info.interactor.repository.DeviceInfoRepository;
import com.tuya.device.base.info.interactor.repository.ModifyDevInfoInteractor;
import com.tuya.device.base.info.interactor.repository.ModifyGroupInfoInteractor;
import com.tuya.device.base.info.manager.DevBaseInfoUseCaseManager;
import com.tuya.device.base.info.model.DevBaseInfoModel;
import com.tuya.device.base.info.util.Constants;
import com.tuya.device.base.info.util.PanelLogRecorder;
import com.tuya.device.base.info.util.PhotoBitmapUtils;
import com.tuya.device.base.info.view.IDevBaseInfoView;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.ImageUtil;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds per-screen state: the group/device mode, ids, panel name, room, and icon flags. The field
 * mHandler, inherited from BasePresenter, carries model and rename results back into handleMessage
 * on the handler's thread.
 */
public class DevBaseInfoPresenter extends BasePresenter {
    private static final String TAG = "DEVBASEINFOPRESENTER";
    /**
     * Supplies the menu lists and the show-icon switch that getBaseInfo requests.
     */
    private DevBaseInfoUseCaseManager devBaseInfoUseCaseManager;
    public static final String EXTRA_PANEL_NAME = "extra_panel_name";

    protected Context mContext;
    /**
     * The view that receives every result; the presenter never checks it for null except in
     * updateData.
     */
    private IDevBaseInfoView mIDevInfoView;
    private DevBaseInfoModel mModel;
    private boolean mDumpType; // true group; false device
    /**
     * Only set in group mode; device-mode code paths must not reach it.
     */
    private ModifyGroupInfoInteractor mModifyGroupInfoInteractor;
    /**
     * Only set in device mode. isDefaultIcon(), resetIcon and the device upload paths use it, so
     * these must not run for a group.
     */
    private ModifyDevInfoInteractor mModifyDevInfoInteractor;
    /**
     * Set to -1 when the extra is absent, and -1 is the value later checks use to mean "no group".
     */
    protected long mGroupId;
    protected String mPanelName;
    protected boolean isAdmin;
    protected String mDevId;
    private StatService statService;
    /**
     * Request codes 1, 2 and 7 go to startActivityForResult and come back to onActivityResult.
     * Codes 3 to 6 are permission request codes, and only 5 and 6 are handled again in
     * onRequestPermissionsResult.
     */
    public static final int CHOOSE_FROM_CAMERA = 1;
    public static final int CHOOSE_FROM_LOCAL = 2;
    public static final int READ_EXTERNAL_CODE = 3;
    public static final int WRITE_EXTERNAL_CODE = 4;
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;
    public static final int CHOOSE_FROM_CLOUD = 7;
    /**
     * A custom result code, not a request code: the cloud branch of onActivityResult accepts a
     * CHOOSE_FROM_CLOUD reply only when resultCode equals this value.
     */
    public static final int READ_FROM_CLOUD = 8;
    /**
     * Pixel edge passed to the crop screen as both outputX and outputY.
     */
    private static final int SQUARE = 200;
    private DevInfoChangeListener mDevInfoChangeListener;
    /**
     * Stays at -1 until getRoomBaseInfo runs, because the constructor fills only currentRoomName.
     * A position screen opened before the first updateData therefore receives -1.
     */
    protected long currentRoomId = -1;
    /**
     * Appended to getPicPath to form the camera output file, so every capture reuses the same file
     * name.
     */
    private String tempFileName = "img";
    /**
     * Starts true and stays true on API errors. It becomes false after a custom upload or a pick
     * from the icon list, and true again after a reset.
     */
    private boolean isDefaultIcon = true;
    private String currentRoomName = "";
    /**
     * True only when the product icon list came back non-empty; it controls whether setDevImage
     * offers the product-icon entry.
     */
    private boolean insertDefaultIcon = false;
    protected ArrayList<ProductImageBean> productImageBeans = new ArrayList<>();
    /**
     * Counts finished device-mode requests: the default-icon check, the menu list and the product
     * icon list. When the icon list is never requested (non-admin or device not cached), or the
     * menu list is skipped, the count stops below three.
     */
    private AtomicInteger currentState = new AtomicInteger(0);

    protected ITuyaDevice mDevice;

    /**
     * Target size in kilobytes for the compressed upload image; the compress loop compares against
     * length / 1024.
     */
    private static final int IMAGE_SIZE = 200;
    /**
     * API level 24. From this level on, getPicPath uses the app pictures directory and the camera
     * gets a FileProvider URI.
     */
    private static final int NOUGAT_VERSION = 24;
    /**
     * What values the mHandler messages carry: MSG_TOASTE holds a string resource to toast, and
     * MSG_TITLE_CHANGE_SUCC holds a Result whose object is the new name.
     */
    protected static final int MSG_TOASTE = 1011;
    protected static final int MSG_TITLE_CHANGE_SUCC = 1012;

    protected ITuyaGroup mTuyaGroup;

    /**
     * Reads admin state fresh from the model each call, while the isAdmin field keeps the value
     * from construction.
     */
    public boolean getIsAdmin() {
        return mModel.getIsAdmin();
    }

    public DevBaseInfoPresenter(Context context, Intent intent, IDevBaseInfoView iDevInfoView) {
        mContext = context;
        mIDevInfoView = iDevInfoView;
        // The boolean extra here selects group mode; the other extras are read below with defaults
        // of -1 or null.
        mDumpType = intent.getBooleanExtra("extra_is_group", false);
        mModel = new DevBaseInfoModel(context, mHandler);

        mGroupId = intent.getLongExtra("extra_panel_group_id", -1);
        mPanelName = intent.getStringExtra(EXTRA_PANEL_NAME);
        // This call needs mModel, so it must stay after the model is created above.
        isAdmin = getIsAdmin();
        mDevId = intent.getStringExtra("intent_devid");

        devBaseInfoUseCaseManager = new DevBaseInfoUseCaseManager(context);
        statService = MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        // Runs before the mode branch, so mModifyDevInfoInteractor may not yet exist. The request
        // is asynchronous and only needs mModel and mDevId.
        getIconList();

        if (mDumpType) {
            GroupInfoRepositoryImpl groupInfoRepository = new GroupInfoRepositoryImpl(context);
            mModifyGroupInfoInteractor = new ModifyGroupInfoInteractorImpl(groupInfoRepository);

            // A group gets the filter set at once when group icon editing is disabled by pack
            // config; otherwise group mode leaves the filter to getBaseInfo.
            if (isHideGroupIconItem()) {
                mIDevInfoView.setFilter(true);
            }

        } else {
            DeviceInfoRepository deviceInfoRepository = new DeviceInfoRepositoryImpl(context);
            mModifyDevInfoInteractor = new ModifyDevInfoInteractorImpl(deviceInfoRepository);

            // Starts the first of the three counted device requests.
            isDefaultIcon();
        }
        // Fallback for a missing name extra: the cached device name is tried first, then, only
        // when there is no device id, the cached group name. The name stays null if neither is
        // cached.
        if (TextUtils.isEmpty(mPanelName)) {
            if (!TextUtils.isEmpty(mDevId)) {
                DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
                if (deviceBean != null) {
                    mPanelName = deviceBean.getName();
                }
            } else if (mGroupId != -1) {
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
                if (groupBean != null) {
                    mPanelName = groupBean.getName();
                }
            }
        }

        // Only the room name is taken here; currentRoomId stays -1 until getRoomBaseInfo runs.
        RoomBean roomBean = getRoomBean();

        if (roomBean != null) {
            currentRoomName = roomBean.getName();
        }
    }

    /**
     * Asks the interactor whether the device uses its default icon. Both outcomes count toward
     * currentState and call showSelectedChangeIcon; an error is shown as a tip and treated as
     * "default".
     */
    public void isDefaultIcon() {
        mModifyDevInfoInteractor.isDefaultIcon(mDevId, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                L.d(TAG, "default icon:" + result);
                isDefaultIcon = result;
                currentState.getAndIncrement();
                showSelectedChangeIcon();
            }

            @Override
            public void onError(String code, String error) {
                L.d(TAG, "error:" + error);
                NetworkErrorHandler.showErrorTip(mContext, code, error);
                // if api has error,show default icon view;
                isDefaultIcon = true;
                currentState.getAndIncrement();
                showSelectedChangeIcon();
            }
        });
    }

    /**
     * In group mode the view is simply refreshed. In device mode nothing is decided until
     * currentState reaches exactly 3; any count below that keeps the filter on, and counts above 3
     * do nothing. resetIcon calls this again without counting, so it only takes effect once the
     * count is already 3.
     */
    public void showSelectedChangeIcon() {
        L.e("DevBaseInfoPresenter", "currentState" + currentState.get());
        if (mDumpType) {
            mIDevInfoView.updateData();
        } else {
            if (currentState.get() == 3) {
                // A "default" answer is checked again against the view's current URL: if that URL
                // belongs to any product image, the flag becomes false. Example: the server says
                // default, but the URL is in the product list, so the flag turns false and the
                // else branch turns the filter off.
                if (isDefaultIcon) {
                    isDefaultIcon = isDefaultIcon(mIDevInfoView.getDefaultUrl());
                }
                if (isDefaultIcon && productImageBeans.isEmpty()) {
                    // The filter stays on only when all of these hold: device mode, upload
                    // disabled, default icon, and no product icons.
                    if (isHideDevIconItem()) {
                        mIDevInfoView.setFilter(true);
                        L.e("DevBaseInfoAdapter 1", "111");
                        mIDevInfoView.updateData();
                    } else {
                        mIDevInfoView.setFilter(false);
                        mIDevInfoView.updateData();
                    }
                } else {
                    L.e("DevBaseInfoAdapter 2", "111");
                    mIDevInfoView.setFilter(false);
                    mIDevInfoView.updateData();
                }
            } else if (currentState.get() < 3) {
                mIDevInfoView.setFilter(true);
                L.e("DevBaseInfoAdapter 3", "111");
                mIDevInfoView.updateData();
            }
        }
    }

    /**
     * Returns false when any product image bean lists the given URL; otherwise it returns the
     * stored flag unchanged. Entries are compared with List.contains, so matching is exact string
     * equality.
     */
    public boolean isDefaultIcon(String url) {
        if (!productImageBeans.isEmpty()) {
            for (ProductImageBean productImageBean : productImageBeans) {
                if (productImageBean.getUrlList().contains(url)) {
                    return false;
                }
            }
        }
        return isDefaultIcon;
    }

    public DevBaseInfoModel getModel() {
        return mModel;
    }

    /**
     * Group mode fetches the group menu and refreshes the view, and errors are ignored. Device
     * mode reads the device id from the hosting Activity's intent, so mContext must be an Activity
     * here. Its reply, success or error, adds the second count to currentState. With an empty id
     * no request is made and the count never reaches 3.
     */
    public void getBaseInfo() {
        if (mDumpType) {
            devBaseInfoUseCaseManager.getGroupMenuList(mGroupId, getIsAdmin(), new ITuyaResultCallback<List<MenuBean>>() {
                @Override
                public void onSuccess(List<MenuBean> menuList) {
                    mIDevInfoView.setList(menuList);
                    mIDevInfoView.updateData();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });
        } else {
            String devId = ((Activity) mContext).getIntent().getStringExtra("intent_devid");
            if (!TextUtils.isEmpty(devId)) {
                devBaseInfoUseCaseManager.getDevMenuList(devId, getIsAdmin(), new ITuyaResultCallback<List<MenuBean>>() {
                    @Override
                    public void onSuccess(List<MenuBean> result) {
                        mIDevInfoView.setList(result);
                        currentState.getAndIncrement();
                        showSelectedChangeIcon();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        currentState.getAndIncrement();
                        showSelectedChangeIcon();
                    }
                });
            }
        }
        // Requested in both modes. Only a true result shows the icon, and an error leaves the view
        // as it is.
        devBaseInfoUseCaseManager.isSupportShowIcon(new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    mIDevInfoView.showIcon();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    // creates the device instance on the UI thread
    public void updateDataTool() {
        // Group mode never creates mDevice, so device rename and the device listener stay unusable
        // there. runOnUiThread runs at once when already on the UI thread; otherwise it posts, and
        // mDevice is set later.
        if (!mDumpType) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                    if (devicePlugin != null) {
                        mDevice = devicePlugin.newDeviceInstance(getDevId());
                    }
                }
            });
        }
    }

    public String getDevId() {
        return mDevId;
    }


    public void setDevInfoChangeListener(DevInfoChangeListener devInfoChangeListener) {
        mDevInfoChangeListener = devInfoChangeListener;
    }


    /**
     * Offers camera and gallery only; the choice is matched by label text, not by position.
     * Non-admins get no dialog.
     */
    private void setGroupImage() {
        if (isAdmin) {
            PanelLogRecorder.getInstance().handleLog(Constants.EVENT_CHANGE_ICON, null);
            final String cameraStr = mContext.getString(R.string.my_profile_choose_pic_from_camera);
            final String picStr = mContext.getString(R.string.my_profile_choose_pic_from_local);
            final String[] items = {cameraStr, picStr};
            FamilyDialogUtils.showBottomChooseDialog(mContext, items, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void onChoose(int position) {
                    if (items[position].equals(cameraStr)) {
                        chooseFromCamera();
                    } else if (items[position].equals(picStr)) {
                        chooseFromLocal();
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }


    /**
     * Requests the icon list without a listener, so the reply arrives as a SUCCESS_GET_ICONS or
     * FAILURE_GET_ICONS message in handleMessage, which then opens setDevImage. A device missing
     * from the cache opens the dialog at once with the current flags.
     */
    private void checkDevSupportDefaultIconChoose() {

        if (!isAdmin) {
            return;
        }

        DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(getDevId());
        if (devBean != null) {
            String productId = devBean.getProductId();
            mModel.getIconListData(productId);
        } else {
            setDevImage();
        }
    }

    /**
     * Third counted request. It is skipped entirely for non-admins or devices missing from the
     * cache, which leaves currentState short of 3.
     */
    private void getIconList() {
        if (!isAdmin) {
            return;
        }

        DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(getDevId());
        if (devBean != null) {
            String productId = devBean.getProductId();
            mModel.getIconListData(productId, new Business.ResultListener<ArrayList<ProductImageBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<ProductImageBean> productImageBeans, String s) {
                    insertDefaultIcon = false;
                    currentState.getAndIncrement();
                    showSelectedChangeIcon();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductImageBean> productImageBeans, String s) {
                    // The field takes the server list, or an empty list when none is delivered.
                    // isDefaultIcon(String) and showSelectedChangeIcon call isEmpty() on it
                    // unguarded.
                    DevBaseInfoPresenter.this.productImageBeans = productImageBeans != null
                            ? productImageBeans : new ArrayList<ProductImageBean>();
                    // The product-icon entry is offered only for a non-empty list; an empty or
                    // null reply clears the entry the same as a failure does.
                    if ((productImageBeans != null) && (productImageBeans.size() > 0)) {
                        insertDefaultIcon = true;
                    } else {
                        insertDefaultIcon = false;
                    }

                    currentState.getAndIncrement();
                    showSelectedChangeIcon();
                }
            });
        }
    }

    /**
     * Builds the choices from the flags in a fixed order: camera, product icon, gallery, reset.
     * Example: upload disabled, product icons present, custom icon set gives [select icon, reset
     * default]. Because handlers match by label text, a missing entry does not shift the others.
     * If all flags exclude every entry, the dialog has no items.
     */
    private void setDevImage() {
        if (isAdmin) {
            PanelLogRecorder.getInstance().handleLog(Constants.EVENT_CHANGE_ICON, null);
            ArrayList<String> itemList = new ArrayList<>();
            final String cameraStr = mContext.getString(R.string.my_profile_choose_pic_from_camera);
            final String defaultStr = mContext.getString(R.string.ty_device_select_icon);
            final String pictureStr = mContext.getString(R.string.my_profile_choose_pic_from_local);
            final String resetStr = mContext.getString(R.string.panel_reset_default_icon);

            if (isSupportDevImageUpload()) {
                itemList.add(cameraStr);
            }
            if (insertDefaultIcon) {
                itemList.add(defaultStr);
            }
            if (isSupportDevImageUpload()) {
                itemList.add(pictureStr);
            }
            if (!isDefaultIcon) {
                itemList.add(resetStr);
            }
            final String[] items = itemList.toArray(new String[itemList.size()]);
            FamilyDialogUtils.showBottomChooseDialog(mContext, items, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void onChoose(int position) {
                    if (items[position].equals(cameraStr)) {
                        chooseFromCamera();
                    } else if (items[position].equals(defaultStr)) {
                        chooseFromIconList();
                    } else if (items[position].equals(pictureStr)) {
                        chooseFromLocal();
                    } else if (items[position].equals(resetStr)) {
                        resetDevIcon();
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * When upload is enabled the reset runs at once; otherwise the user must first confirm in a
     * dialog.
     */
    private void resetDevIcon() {
        if (isSupportDevImageUpload()) {
            resetIcon();
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, mContext.getString(R.string.ty_reset_icon_content),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            resetIcon();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    /**
     * The loading view is shown here and hidden in both callbacks. On success the view gets the
     * URL returned by the server, and the flag returns to true before the filter is re-evaluated.
     */
    public void resetIcon() {
        ProgressUtils.showLoadingViewFullPage(mContext);
        mModifyDevInfoInteractor.resetDefaultIcon(mDevId, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressUtils.hideLoadingViewFullPage();
                mIDevInfoView.updateDeviceImg(getDevId(), result);
                isDefaultIcon = true;
                showSelectedChangeIcon();
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                L.d(TAG, "error:" + error);
                NetworkErrorHandler.showErrorTip(mContext, code, error);
            }
        });
    }


    /**
     * Device rename. The dialog's onConfirm returns false to keep the dialog open on an empty
     * name. A name made only of spaces passes this check, unlike in the group variant below.
     */
    protected void showRenameDialog() {
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext, mContext.getString(R.string.rename),
                "", "", mPanelName, mContext.getString(R.string.save), mContext.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String titleName) {
                        if (titleName == null || titleName.length() == 0) {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, R.string.device_name_is_null));
                            return false;
                        }

                        // Sized for one entry: either the group id as text or the device id,
                        // depending on mode.
                        Map<String, String> value = new HashMap<>(1);
                        if (mDumpType) {
                            value.put("groupId", String.valueOf(mGroupId));
                        } else {
                            value.put("thingId", mDevId);
                        }
                        // Both statistics events carry the same map; postEvent drops them when no
                        // StatService was found.
                        postEvent("ty_90lcpu488l7n9a7hl6sfizm979016nxo", value);
                        postEvent("a5b0ac4086e5417d5d4b076d38bc66aa", value);

                        PanelLogRecorder.getInstance().handleLog(Constants.EVENT_CHANGE_NAME, null);
                        renameTitle(titleName);
                        return true;
                    }
                });
    }

    private void postEvent(String eventId, Map<String, String> map) {
        if (null != statService) {
            statService.event(eventId, map);
        }
    }

    /**
     * Chooses the rename channel. A non-virtual SIG mesh device is renamed through the mesh plugin
     * by mesh id, and if that plugin is absent nothing happens and no callback fires. Every other
     * device goes through mDevice, which updateDataTool must have set.
     */
    protected void renameTitle(final String titleName) {
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mContext, code, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                // Stored before the message is sent; handleMessage stores the same name again and
                // then runs updateData to notify the listener.
                mPanelName = titleName;
                AbsDeviceService absDevService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
                if (absDevService != null) {
                    absDevService.onDeviceNameChanged(getDevId(), titleName);
                }
                Result result = new Result(titleName);
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
            }
        };

        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(getDevId());
        if (deviceBean != null && deviceBean.isSigMesh() && !deviceBean.isVirtual()) {
            ITuyaBlueMeshPlugin meshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
            if (meshPlugin != null) {
                meshPlugin.newSigMeshDeviceInstance(deviceBean.getMeshId())
                        .renameMeshSubDev(deviceBean.getDevId(), titleName, callback);
            }
        } else {
            mDevice.renameDevice(titleName, callback);
        }
    }

    /**
     * Three different view ids all lead to the icon action; the mode flag then picks the group or
     * device dialog, unless the hide rule for that mode applies. Every other action here needs
     * admin rights. The group rename id always takes the group path, whatever the mode.
     */
    public void onItemClick(int itemId) {
        if ((itemId == R.id.action_show_group_img)
                || (itemId == R.id.sd_panel_base_info_dev_img)
                || (itemId == R.id.action_show_dev_img)) {
            if (mDumpType) {
                //group
                if (isHideGroupIconItem()) {
                    return;
                }

                setGroupImage();
            } else {
                if (isHideDevIconItem()) {
                    return;
                }

                setDevImage();
            }
        } else if (itemId == R.id.action_group_rename) {
            if (isAdmin) {
                showRenameDialog(null);
            }
        } else if (itemId == R.id.action_rename) {
            if (isAdmin) {
                showRenameDialog();
            }
        } else if (itemId == R.id.action_group_position) {
            if (isAdmin) {
                gotoConfigGroupPosition();
            }
        } else if (itemId == R.id.action_dev_position) {
            if (isAdmin) {
                PanelLogRecorder.getInstance().handleLog(Constants.EVENT_CHANGE_ROOM, null);
                gotoConfigDevicePosition();
            }
        }
    }


    /**
     * Passes the device id and the last known room id, which is -1 if none is known. The reply
     * returns to onActivityResult under the same request code, which runs updateData.
     */
    protected void gotoConfigDevicePosition() {
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_action_deviceid", getDevId());
        bundle.putLong("intent_action_roomid", currentRoomId);
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, ConfigPositionActivity.INTENT_ACTION_CONFIG_DEVICE_POSITION);
    }

    protected void gotoConfigGroupPosition() {
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("intent_action_groupid", mGroupId);
        bundle.putLong("intent_action_roomid", currentRoomId);
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, ConfigPositionActivity.INTENT_ACTION_CONFIG_GROUP_POSITION);
    }

    /**
     * Group rename. trim() rejects names made only of spaces. The optional callback hears of
     * success before the view does.
     */
    protected void showRenameDialog(final ISuccessCallback callback) {
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext, mContext.getString(R.string.rename),
                "", "", mPanelName, mContext.getString(R.string.save), mContext.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String titleName) {
                        if (titleName.trim().isEmpty()) {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE,
                                    com.syteno.stencil.R.string.device_name_is_null));
                            return false;
                        } else {
                            Map<String, String> value = new HashMap<>(1);
                            if (mDumpType) {
                                value.put("groupId", String.valueOf(mGroupId));
                            } else {
                                value.put("thingId", mDevId);
                            }
                            postEvent("ty_90lcpu488l7n9a7hl6sfizm979016nxo", value);
                            postEvent("a5b0ac4086e5417d5d4b076d38bc66aa", value);


                            renameTitle(titleName, callback);
                            return true;
                        }
                    }
                });
    }

    /**
     * Looks up the group object in the cache by mGroupId each time rather than using mTuyaGroup.
     * On success it notifies the callback, the event sender and the device service, toasts, and
     * posts the new name to handleMessage.
     */
    protected void renameTitle(final String titleName, final ISuccessCallback callback) {
        BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(mGroupId)
                .renameGroup(titleName,
                        new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                NetworkErrorHandler.showErrorTip(mContext, code, mContext.getString(R.string.fail) + " " + error);
                            }

                            @Override
                            public void onSuccess() {
                                if (callback != null) {
                                    callback.onSuccess(titleName);
                                }
                                EventSender.groupNameEdit();
                                onGroupNameChanged(mGroupId, titleName);
                                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                                Result result = new Result();
                                result.obj = titleName;
                                mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
                            }
                        });
    }


    private void onGroupNameChanged(long groupId, String newGroupName) {
        AbsDeviceService absDevService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (absDevService != null) {
            absDevService.onGroupNameChanged(groupId, newGroupName);
        }
    }

    /**
     * Proceeds only when write permission is already held; if not, the check uses code 4, which
     * onRequestPermissionsResult does not retry. With a null path the crop screen gets no data
     * URI. Its result comes back under CHOOSE_FROM_LOCAL, which is why that request code handles
     * both gallery and camera crops.
     */
    private void cropImage(File path) {
        CheckPermissionUtils utils = new CheckPermissionUtils((Activity) mContext);
        if (utils.checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_CODE)) {
            Intent intent = new Intent("com.syteno.action.CROP");
            if (path != null) {
                Uri imageFileUri = Uri.fromFile(path);
                intent.setData(imageFileUri);
            }
            intent.putExtra("return-data", true);
            intent.putExtra("outputX", SQUARE);
            intent.putExtra("outputY", SQUARE);
            intent.setClass(mContext, CropActivity.class);

            ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_LOCAL);
        }
    }


    /**
     * Any failure while building the path, such as a missing external directory, becomes an empty
     * string, which the callers treat as "abort".
     */
    private String getPicFilename() {
        String picname;
        try {
            picname = getPicPath();
            picname = picname + tempFileName;
        } catch (Exception ex) {
            picname = "";
        }
        return picname;
    }

    @SuppressLint("NewApi")
    private String getPicPath() {
        String user = "";
        // From API 24 on, the app's own external pictures directory is used, matching the
        // FileProvider URI built in getCaptureImageOutputUri. Older versions use the external
        // cache directory.
        if (android.os.Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            user = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
        } else {
            user = StorageUtil.getExternalCacheDirectory(mContext, "") + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH
                    + File.separator;
        }
        return user;
    }

    private String getHeadPicPath() {
        String user = StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH
                + File.separator;
        return user;
    }

    /**
     * The same name is written before upload and rebuilt for the File handed to the interactor, so
     * both calls must produce equal paths. In group mode mDevId may be null, and Java
     * concatenation then appends the text null.
     */
    private String getHeadPicTempFilename() {
        String filename = getHeadPicPath() + "temp" + getDevId();
        return filename;
    }

    /**
     * The cropped bitmap is read from the "data" extra. A missing extra or a bad cast is caught
     * and leads to the failure toast, as does a failed file write. The uploaded URL is passed to
     * the view under getDevId().
     */
    public void saveGroupBitmap(Intent data) {
        Bitmap photo = null;
        try {
            photo = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {

            e.printStackTrace();
        }

        if (null != photo) {
            byte[] b = ImageUtil.compressImageOnByteArray(photo, IMAGE_SIZE);
            if (FileUtil.byteToFile(b, getHeadPicTempFilename())) {
                ProgressUtils.showLoadingViewFullPage(mContext);
                mModifyGroupInfoInteractor.modifyGroupImg(mGroupId, new File(getHeadPicTempFilename()),
                        new ModifyGroupInfoInteractor.ModifyGroupImgCallback() {
                            @Override
                            public void onModifyGroupImgSuccess(String iconUrl) {
                                ProgressUtils.hideLoadingViewFullPage();
                                mIDevInfoView.updateDeviceImg(getDevId(), iconUrl);
                            }

                            @Override
                            public void onModifyGroupImgFailure() {
                                ToastUtil.shortToast(mContext, R.string.image_load_failure);
                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });
            } else {
                ToastUtil.shortToast(mContext, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.image_load_failure);
        }
    }

    /**
     * Same extraction as for groups; null handling is left to saveDevBitmapByBitmap.
     */
    public void saveDevBitmap(Intent data) {
        Bitmap photo = null;
        try {
            photo = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveDevBitmapByBitmap(photo);
    }

    /**
     * Re-encodes while the size in whole kilobytes (integer division) exceeds desSize and quality
     * is above zero, lowering quality by 10 per pass. Example: 204,900 bytes gives 200, which is
     * not above 200, so no loop runs. Since Android ignores the quality value for PNG, a larger
     * image keeps its size, passes through ten re-encodes (100 down to 10), and returns at its
     * original size.
     */
    private byte[] compressImageOnByteArray(Bitmap image, int desSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > desSize && options > 0) {
            baos.reset(); // 换成PNG不能有压缩效果
            image.compress(Bitmap.CompressFormat.PNG, options, baos); // 一般JPG都是可以使用该方法进行压缩的
            options -= 10;// 每次都减少10
        }
        return baos.toByteArray();
    }

    /**
     * Shared by the crop path and the URL-download path. On success it sets the flag to false but
     * does not re-run showSelectedChangeIcon. A write or null-bitmap failure toasts without
     * showing the loading view.
     */
    public void saveDevBitmapByBitmap(Bitmap photo) {
        if (photo != null) {
            byte[] b = compressImageOnByteArray(photo, IMAGE_SIZE);
            if (FileUtil.byteToFile(b, getHeadPicTempFilename())) {
                ProgressUtils.showLoadingViewFullPage(mContext);
                mModifyDevInfoInteractor.modifyDeviceImg(getDevId(), mPanelName, new File(getHeadPicTempFilename()),
                        new ModifyDevInfoInteractor.ModifyDeviceImgCallback() {
                            @Override
                            public void onModifyDeviceImgSuccess(String iconUrl) {
                                ProgressUtils.hideLoadingViewFullPage();
                                mIDevInfoView.updateDeviceImg(getDevId(), iconUrl);
                                isDefaultIcon = false;
                            }

                            @Override
                            public void onModifyDeviceImgFailure() {
                                ToastUtil.shortToast(mContext, R.string.image_load_failure);
                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });
            } else {
                ToastUtil.shortToast(mContext, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.image_load_failure);
        }
    }

    /**
     * Resets to an empty name and -1 when no room is found, so an earlier room never lingers after
     * the device leaves it.
     */
    private void getRoomBaseInfo() {
        RoomBean bean = getRoomBean();
        if (bean != null) {
            currentRoomName = bean.getName();
            currentRoomId = bean.getRoomId();
        } else {
            currentRoomName = "";
            currentRoomId = -1L;
        }
    }

    /**
     * The group lookup is used only in group mode with a real group id; every other case looks up
     * by mDevId. Without the family service the result is null.
     */
    private RoomBean getRoomBean() {
        AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            RoomBean bean;
            if (mDumpType && (mGroupId != -1)) {
                bean = absFamilyService.getRoomBeanByGroupIdFromCurrentFamily(mGroupId);
            } else {
                bean = absFamilyService.getRoomBeanByDevIdFromCurrentFamily(mDevId);
            }
            return bean;
        }
        return null;
    }

    /**
     * Refreshes the room first so the view receives the current room name; the listener receives
     * the panel name.
     */
    public void updateData() {

        getRoomBaseInfo();
        if (mDevInfoChangeListener != null) {
            mDevInfoChangeListener.onDevInfoChange(mPanelName);
        }
        if (mIDevInfoView != null) {
            mIDevInfoView.updateDeviceLocation(currentRoomName);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An icon picked from the cloud list is accepted only when this request code comes with
        // the custom READ_FROM_CLOUD result code. Only the URL path is sent: for a URL with host,
        // path /icons/a.png and a query, just /icons/a.png goes to the server. A malformed URL is
        // logged and ignored.
        if (requestCode == CHOOSE_FROM_CLOUD && resultCode == READ_FROM_CLOUD) {
            String url = data.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                try {
                    URL urlImage = new URL(url);
                    updateImageFromDefaultIcon(urlImage.getPath());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            final CheckPermissionUtils utils = new CheckPermissionUtils((Activity) mContext);
            // Every other request needs RESULT_OK; a cancelled camera, crop or position screen
            // does nothing.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case CHOOSE_FROM_CAMERA:
                        // The camera wrote its image to the fixed file chosen in openCamera. The
                        // photo is rotated upright before it is cropped.
                        String path = getPicFilename();
                        if (TextUtils.isEmpty(path)) {
                            return;
                        } else {
                            final String routerPath = PhotoBitmapUtils.amendRotatePhoto(path, Uri.fromFile((new File(path))), mContext);
                            cropImage(new File(routerPath));
                        }
                        break;
                    case CHOOSE_FROM_LOCAL:
                        // Runs only with read permission already held; request code 3 is not
                        // retried in onRequestPermissionsResult.
                        if (utils.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                            if (mDumpType) {
                                saveGroupBitmap(data);
                            } else {
                                saveDevBitmap(data);
                            }
                        }
                        break;
                    case ConfigPositionActivity.INTENT_ACTION_CONFIG_DEVICE_POSITION:
                        updateData();
                        break;
                    case ConfigPositionActivity.INTENT_ACTION_CONFIG_GROUP_POSITION:
                        updateData();
                        break;
                }
            }
        }
    }

    /**
     * Sends the icon path to the server; the view is not updated here. The hide call on both
     * outcomes has no matching show in this method.
     */
    private void updateImageFromDefaultIcon(String imageUrl) {

        mModifyDevInfoInteractor.modifyDeviceImgForDefaultIcon(getDevId(), mPanelName, imageUrl,
                new ModifyDevInfoInteractor.ModifyDeviceImgCallback() {
                    @Override
                    public void onModifyDeviceImgSuccess(String iconUrl) {
                        ProgressUtils.hideLoadingViewFullPage();
                        isDefaultIcon = false;
                    }

                    @Override
                    public void onModifyDeviceImgFailure() {
                        ToastUtil.shortToast(mContext, R.string.image_load_failure);
                        ProgressUtils.hideLoadingViewFullPage();
                    }
                });
    }

    /**
     * Fetches and decodes the image with Fresco, delivering it on the thread that produces the
     * result. The bitmap is only valid until onNewResultImpl returns, which fits
     * saveDevBitmapByBitmap because it compresses and writes the file before returning. A failure
     * only hides the loading view.
     */
    private void getBitmapByUrl(String url) {
        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, mContext);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                saveDevBitmapByBitmap(bitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                ProgressUtils.hideLoadingViewFullPage();
            }
        }, CallerThreadExecutor.getInstance());

        ProgressUtils.showLoadingViewFullPage(mContext);

    }

    /**
     * Releases the device instance, the model and the group listener; each one is checked for null
     * because it exists only in some modes or flows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        if (mModel != null) {
            mModel.onDestroy();
        }
        if (mTuyaGroup != null) {
            mTuyaGroup.unRegisterGroupListener();
        }
    }


    /**
     * Both permissions are requested under the same code, and the camera opens only when both
     * calls return true. A later grant re-enters here through onRequestPermissionsResult.
     */
    public void chooseFromCamera() {
        if (CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.CAMERA, READ_EXTERNAL_CODE_OPEN_CAMAER,
                mContext.getString(R.string.ty_set_photo))) {
            if (CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_OPEN_CAMAER,
                    mContext.getString(R.string.ty_set_read_external_permission))) {
                openCamera();
            }
        }
    }

    /**
     * Opens the icon list of the product to choose an icon
     */
    public void chooseFromIconList() {
        Intent intent = new Intent(mContext, IconChooseActivity.class);
        intent.putExtra("device_id_intent", getDevId());
        // Passes the current product list, which may be empty or, after a failed reload, null. The
        // pick returns under CHOOSE_FROM_CLOUD.
        intent.putExtra("data_intent", productImageBeans);
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_CLOUD);
    }

    /**
     * Returns true when the directory already exists; openCamera ignores the result.
     */
    private boolean mkHeadPicDirs() {
        File tempPath = new File(getPicPath());
        if (!tempPath.exists()) {
            return tempPath.mkdirs();
        }
        return true;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The read grant lets the camera app read the content URI given as output.
        if (android.os.Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        String picturePath = getPicFilename();
        if (TextUtils.isEmpty(picturePath)) {
            return;
        }
        File desFile = new File(picturePath);
        // Removes any earlier capture so the crop step cannot pick up a stale image if the camera
        // writes nothing.
        if (desFile.exists()) {
            FileUtil.deleteFileSafely(desFile);
        }
        mkHeadPicDirs();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(mContext, desFile));
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_CAMERA);
    }

    /**
     * Falls back to a plain file URI below API 24 or when there is no external cache dir. From 24
     * on, handing a file URI to another app throws, so a FileProvider URI is used. Its authority
     * is the package name plus ".fileprovider" and must match the provider declared in the
     * manifest.
     */
    private Uri getCaptureImageOutputUri(Context context, File fileSave) {

        Uri outputFileUri = Uri.fromFile(fileSave);
        File getImage = context.getExternalCacheDir();
        if (getImage != null && (Build.VERSION.SDK_INT >= NOUGAT_VERSION)) {
            outputFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", fileSave);
        }
        return outputFileUri;
    }

    /**
     * Only the read permission is required here; cropImage then checks write permission on its
     * own.
     */
    public void chooseFromLocal() {
        if (CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE,
                mContext.getString(R.string.ty_set_photoalbum))) {
            PanelLogRecorder.getInstance().handleLog(Constants.EVENT_CHANGE_ICON_BY_LIBRARY, null);
            cropImage(null);
        }
    }

    /**
     * Grant results are ignored: the chooser method runs again and re-checks the permissions
     * itself, so a denial simply ends there.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull
            String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == READ_EXTERNAL_CODE_OPEN_CAMAER) {
            chooseFromCamera();
        } else if (requestCode == READ_EXTERNAL_CODE_CROP_IMAGE) {
            chooseFromLocal();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Reply to checkDevSupportDefaultIconChoose. A failure clears the list and the
            // product-icon entry but still opens the dialog.
            case DevBaseInfoModel.FAILURE_GET_ICONS:
                productImageBeans = null;
                insertDefaultIcon = false;
                setDevImage();
                break;
            case DevBaseInfoModel.SUCCESS_GET_ICONS:
                Result getIconsResult = (Result) msg.obj;
                // The list is taken unchecked from Result.obj, and the same non-empty rule as
                // getIconList sets the product-icon entry.
                productImageBeans = (ArrayList<ProductImageBean>) getIconsResult.obj;
                if ((productImageBeans != null) && (productImageBeans.size() > 0)) {
                    insertDefaultIcon = true;
                } else {
                    insertDefaultIcon = false;
                }

                setDevImage();
                break;
            case MSG_TOASTE:
                // The toast text is a string resource id carried in arg1.
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            case MSG_TITLE_CHANGE_SUCC:
                Result result = (Result) msg.obj;
                // Applies the name from either rename path before updateData hands it to the
                // listener.
                mPanelName = (String) result.getObj();
                updateData();
                break;
            default:
                break;
        }
        // Every case falls through to the base class, and its return value is the result.
        return super.handleMessage(msg);
    }

    /**
     * The device listener needs both a non-blank id and an mDevice from updateDataTool; the group
     * listener needs only a group id other than -1. Both can register when both ids are present.
     */
    public void registerListener() {
        if (!StringUtils.isBlank(mDevId)) {
            registerDeviceListener();
        }
        if (mGroupId != -1) {
            registerGroupListener();
        }
    }

    private void registerDeviceListener() {
        if (null == mDevice) {
            return;
        }
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDevInfoUpdate(String devId) {
                // Reads the updated bean from the cache and pushes its icon only when the URL is
                // non-empty, so an update without an icon keeps the current image.
                DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
                if (deviceBean != null) {
                    if (!TextUtils.isEmpty(deviceBean.getIconUrl())) {
                        mIDevInfoView.updateDeviceImg(getDevId(), deviceBean.getIconUrl());
                    }
                }
            }

            @Override
            public void onDpUpdate(String devId, String dpStr) {

            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }
        });
    }

    private void registerGroupListener() {
        // Stored in the field so onDestroy can unregister this listener.
        mTuyaGroup = BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(mGroupId);
        mTuyaGroup.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpUpdate(long groupId, String dpStr) {

            }

            @Override
            public void onDpCodeUpdate(long groupId, Map<String, Object> dps) {

            }

            @Override
            public void onGroupInfoUpdate(long groupId) {
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
                if (groupBean != null) {
                    // The group icon URL is passed on without an empty check, keyed by getDevId()
                    // as in the other group image updates.
                    mIDevInfoView.updateDeviceImg(getDevId(), groupBean.getIconUrl());
                }
            }

            @Override
            public void onGroupRemoved(long groupId) {

            }
        });
    }

    /**
     * The pack config value wins; the boolean resource is only the default when the key is absent.
     */
    private boolean isSupportDevImageUpload() {
        return PackConfig.getBoolean("is_enable_device_icon_edit", mContext.getResources().getBoolean(R.bool.is_enable_device_icon_edit));
    }

    private boolean isSupportGroupImageUpload() {
        return PackConfig.getBoolean("is_enable_group_icon_edit", mContext.getResources().getBoolean(R.bool.is_enable_group_icon_edit));
    }

    /**
     * Example: device mode, upload disabled, default icon, and no product icons gives true, so
     * onItemClick ignores icon taps. A custom icon or any product icon makes it false.
     */
    private boolean isHideDevIconItem() {
        return !mDumpType && !isSupportDevImageUpload() && isDefaultIcon && !insertDefaultIcon;
    }

    /**
     * Groups have only the upload setting to check; there is no product list or default-icon state
     * for them.
     */
    private boolean isHideGroupIconItem() {
        return mDumpType && !isSupportGroupImageUpload();
    }


}
