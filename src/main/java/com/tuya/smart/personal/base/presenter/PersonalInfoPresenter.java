/*
 * Drives the personal-info screen. It turns menu taps into routing, dialogs and SDK calls, and
 * runs the avatar flow from camera or gallery, through cropping, to upload. PersonalInfoModel is
 * built with this presenter's mHandler. Its result codes, along with the internal
 * WHAT_UPDATE_PERSONAL_INFO_LIST, are switched on in handleMessage, and most of them end in
 * updateMenuList refreshing the view. The host must forward activity results and permission grants
 * into onActivityResult, saveFile, onCameraPermissionOpen and onCropImagePermissionOpen, because
 * the flow pauses at each started activity or permission request.
 */
package com.tuya.smart.personal.base.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.PersonalIconChooseActivity;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.model.PersonalInfoModel;
import com.tuya.smart.personal.base.utils.SystemUtils;
import com.tuya.smart.safety.FlutterRoute;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.TemperatureUpdateModel;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.ImageUtil;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TemperatureUtils;

import java.io.File;

public class PersonalInfoPresenter extends BasePresenter {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The
     * READ_EXTERNAL_* values go to permission requests instead, and READ_EXTERNAL_CODE is also
     * matched as an activity result.
     */
    public static final int CHOOSE_FROM_CAMERA = 1;
    public static final int CHOOSE_FROM_LOCAL = 2;
    public static final int CHOOSE_FROM_TIMEZONE = 4;
    public static final int READ_EXTERNAL_CODE = 3;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    private static final String TAG = "PersonalInfoPresenter";
    /**
     * Size limit handed to ImageUtil.compressImageOnByteArray before the avatar bytes are written
     * to the temp file and uploaded.
     */
    private static final int IMAGE_SIZE = 200;
    /**
     * Width and height asked of the crop screen through the outputX and outputY extras.
     */
    private static final int SQUARE = 50;
    /**
     * API level from which the camera output is given as a FileProvider content URI instead of a
     * file URI.
     */
    private static final int NOUGAT_VERSION = 24;
    public static final int CHOOSE_FOR_DEFAULT_ICON = 7;
    /**
     * Internal message whose only effect in handleMessage is rebuilding the menu list. SDK
     * callbacks, the model and saveNickName all refresh through this one message.
     */
    private static final int WHAT_UPDATE_PERSONAL_INFO_LIST = 20;
    private IPersonalInfoView mView;
    private PersonalInfoModel mPersonalInfoModel;
    private final Activity mActivity;
    /**
     * Crop result kept when read-storage permission was missing at result time. saveFile uploads
     * it and clears it, and onDestroy drops it.
     */
    private Intent mImageData;
    /**
     * Chooses how the phone-binding entry is routed; null or empty counts the same as "style0".
     */
    private String mStyle;

    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        this.mActivity = activity;
        this.mView = view;
        // The model gets this presenter's handler, so its outcomes come back through
        // handleMessage.
        mPersonalInfoModel = new PersonalInfoModel(activity, mHandler);
    }

    public void updateMenuList() {
        mView.updateItemList(mPersonalInfoModel.getMenuList());
    }

    public void reNickName(String titleName) {
        // The loading view opened here is closed either in saveNickName on success or in the
        // RENAME_NICKNAME_ERROR branch of handleMessage.
        ProgressUtils.showLoadingViewFullPage(mActivity);
        mPersonalInfoModel.reNickName(titleName);
    }

    private void saveNickName(String nickName) {
        // Stores the name the model reported into the SDK user object and saves it, then
        // broadcasts the change and queues a menu refresh.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        user.setNickName(nickName);
        TuyaHomeSdk.getUserInstance().saveUser(user);
        EventSender.personalInfoChanged();
        ProgressUtils.hideLoadingViewFullPage();
        mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
    }

    public void onMenuClick(MenuBean bean) {

        final User user = TuyaHomeSdk.getUserInstance().getUser();
        String tag = bean.getTag();
        // Tags not listed fall to the default branch, which routes only entries marked clickable
        // with a non-null target.
        switch (tag) {
            case "bind_phone":
                // An empty mobile picks the bind route and a present one the change route; for
                // example, no number on file gives "bind_cellphone".
                if (TextUtils.isEmpty(user.getMobile())) {
                    tag = "bind_cellphone";
                } else {
                    tag = "bind_cellphone_change";
                }
                // A null, empty or "style0" style runs the URL router with the chosen tag. Any
                // other style opens the Flutter bind route, which does not use the tag.
                if (TextUtils.isEmpty(mStyle) || "style0".equals(mStyle)) {
                    UrlRouter.execute(mActivity, tag);
                } else {
                    FlutterRoute.Companion.bindRoute(mActivity, true, "");
                }
                break;
            case "nick":
                mView.reNickName(mPersonalInfoModel.getNickName());
                break;
            case "unit":
                // Order matters: index 0 is Celsius and index 1 Fahrenheit, matching how onChoose
                // maps checkItem to TempUnitEnum below.
                final String[] temperunit = {TemperatureUtils.TEMPER_CELSIUS_SIGN, TemperatureUtils.TEMPER_FAHRENHEIT_SIGN};
                int currIndex = 0;
                for (int i = 0; i < temperunit.length; i++) {
                    if (!TextUtils.equals(temperunit[i], TemperatureUtils.getTempUnitSign())) {
                        currIndex = i;
                    } else {
                        currIndex = i;
                        break;
                    }
                }
                FamilyDialogUtils.showBottomChooseDialog(mActivity, temperunit, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(final int checkItem) {
                        TempUnitEnum tempUnitEnum;
                        if (checkItem == 0) {
                            tempUnitEnum = TempUnitEnum.Celsius;
                        } else {
                            tempUnitEnum = TempUnitEnum.Fahrenheit;
                        }
                        // The local unit, event bus post and dashboard action run only after the
                        // server accepts the unit, so a failed request leaves the locally stored
                        // unit unchanged.
                        TuyaHomeSdk.getUserInstance().setTempUnit(tempUnitEnum, new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMessage);
                                LogUtil.i(TAG, "errorMsg is: " + errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                TemperatureUtils.setTempUnit(temperunit[checkItem]);
                                TuyaSdk.getEventBus().post(new TemperatureUpdateModel());
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "temperature_update");
                                bundle.putString("unit", temperunit[checkItem]);
                                // Notifies the dashboard through the router with action
                                // "temperature_update" and the chosen sign; for example, checkItem
                                // 1 sends the Fahrenheit sign.
                                UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "DashboardAction", bundle));
                                mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
            case "timeZone":
                Intent intent = new Intent(mActivity, ChooseTimeZoneActivity.class);
                // The chooser's OK result comes back as CHOOSE_FROM_TIMEZONE, which refetches user
                // info. GET_USER_INFO_SUCC then leads to the menu refresh.
                mActivity.startActivityForResult(intent, CHOOSE_FROM_TIMEZONE);
                break;
            default:
                if (bean.getData().isClick()) {
                    if (bean.getData().getTarget() != null) {
                        UrlRouter.execute(mActivity, RouterConstants.getUri(bean.getData().getTarget()));
                    }
                }
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model and drops any pending crop result, so a later saveFile uploads
        // nothing.
        mPersonalInfoModel.onDestroy();
        this.mImageData = null;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PersonalInfoModel.RENAME_NICKNAME_SUCCESS:
                // The model's Result carries the accepted nickname as its object.
                Result result = (Result) msg.obj;
                saveNickName((String) result.getObj());
                break;
            case WHAT_UPDATE_PERSONAL_INFO_LIST:
            case PersonalInfoModel.GET_TIMEZONE_SUCC:
                updateMenuList();
                break;
            case PersonalInfoModel.RENAME_NICKNAME_ERROR:
            // Code 10000 is handled like a rename failure: the loading view is closed before the
            // error tip is shown.
            case 10000:
                ProgressUtils.hideLoadingViewFullPage();
                result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, result.errorCode, result.error);
                break;
            // User-info and time-zone load failures only show the tip and leave the loading view
            // alone.
            case PersonalInfoModel.GET_USER_INFO_FAILED:
                result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, result.errorCode, result.error);
                break;
            case PersonalInfoModel.GET_TIMEZONE_FAILED:
                result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, result.errorCode, result.error);
                break;
            case PersonalInfoModel.GET_USER_INFO_SUCC:
                // Success only queues the shared refresh message instead of updating the list
                // directly.
                mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                break;

        }
        // Every message, handled or not, is still passed to the base class.
        return super.handleMessage(msg);
    }

    /**
     * Listener for the avatar source dialog. The dialog closes after any click, even when a
     * permission request keeps the camera from opening.
     */
    public View.OnClickListener getClick(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (R.id.choose_from_camera == view.getId()) {
                    // The camera opens only when both the camera and storage requests return true.
                    // Otherwise nothing opens here, and onCameraPermissionOpen is the entry that
                    // opens it later.
                    if (CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.CAMERA, 13, mActivity.getString(R.string.ty_set_photo))) {
                        if (CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_OPEN_CAMAER, mActivity.getString(R.string.ty_set_photoalbum))) {
                            openCamera();
                        }
                    }

                } else if (R.id.choose_from_local == view.getId()) {
                    chooseFromLocal();
                }
                dialog.dismiss();
            }
        };
    }

    public void chooseFromLocal() {
        // When SystemUtils.checkTargetVersion is true, write-storage is requested; otherwise
        // read-storage is. Either way, a true return opens the crop screen with no source file,
        // and onCropImagePermissionOpen does the same after a later grant.
        if (SystemUtils.checkTargetVersion()) {
            if (CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE, mActivity.getString(R.string.ty_set_photoalbum))) {
                cropImage(null);
            }
        } else {
            if (CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE, mActivity.getString(R.string.ty_set_photoalbum))) {
                cropImage(null);
            }
        }
    }

    /**
     * Returns null when getExternalCacheDir is null. From API 24 a content URI from the package's
     * ".provider" FileProvider is used, because handing a file URI to another app throws
     * FileUriExposedException there.
     */
    private static Uri getCaptureImageOutputUri(Context context, File fileSave) {
        Uri outputFileUri = null;
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
                outputFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileSave);
            } else {
                outputFileUri = Uri.fromFile(fileSave);
            }
        }
        return outputFileUri;
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the per-user avatar file. An old copy is deleted first so cropping
        // cannot pick up an earlier photo, and the directory is created so the target path exists
        // before capture.
        File temp = new File(getHeadPicFilename());

        if (temp.exists()) {
            FileUtil.deleteFileSafely(temp);
        }
        mkHeadPicDirs();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(mActivity, temp));
        // Its OK result, CHOOSE_FROM_CAMERA, passes this same file to cropImage.
        mActivity.startActivityForResult(cameraIntent, CHOOSE_FROM_CAMERA);
    }

    private void cropImage(File file) {
        // With a file, the crop screen opens on that image; with null, no data URI is set.
        // return-data asks for the result bitmap in the extras, which saveBitmap reads under
        // "data", and the result arrives as CHOOSE_FROM_LOCAL.
        Intent cropIntent = new Intent("com.syteno.action.CROP");
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            cropIntent.setData(uri);
        }
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra("outputX", SQUARE);
        cropIntent.putExtra("outputY", SQUARE);
        cropIntent.setClass(mActivity, CropActivity.class);
        mActivity.startActivityForResult(cropIntent, CHOOSE_FROM_LOCAL);
    }

    /**
     * For example, for uid "abc" the photo file is <cache dir><CACHE_HEADPIC_PATH>/abc and the
     * upload file is .../tempabc, so the camera output and the compressed upload never share a
     * file.
     */
    private String getHeadPicPath() {
        return StorageUtil.getTuyaDeletableCacheDirectory()
                + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
    }

    private String getHeadPicFilename() {
        return getHeadPicPath() + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    private String getHeadPicTempFilename() {
        return getHeadPicPath() + "temp" + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    private void mkHeadPicDirs() {
        File tempPath = new File(getHeadPicPath());
        if (!tempPath.exists()) {
            tempPath.mkdirs();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results act; cancelled or failed activities are ignored for every request
        // code.
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(mActivity);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA:
                    cropImage(new File(getHeadPicFilename()));
                    break;
                case CHOOSE_FROM_LOCAL:
                    // Uploads at once if read-storage permission is held; otherwise the data is
                    // parked in mImageData for saveFile to finish.
                    if (checkPermissionUtils.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                        saveBitmap(data);
                    } else {
                        this.mImageData = data;
                    }
                    break;
                case READ_EXTERNAL_CODE:
                    boolean result = checkPermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!result) {
                        saveBitmap(data);
                    }
                    break;
                case CHOOSE_FROM_TIMEZONE:
                    // A new time zone was chosen, so user info is refetched; the model's success
                    // message then leads to the menu refresh.
                    mPersonalInfoModel.updateUserInfo();
                    break;
                case CHOOSE_FOR_DEFAULT_ICON:
                    uploadDefaultIcon(data);
                    break;
                default:
                    // Any other OK result code shows the network-error toast.
                    ToastUtil.showToast(mActivity, R.string.ty_network_error);
                    break;
            }
        }
    }

    /**
     * Sets the avatar from a preset image URL sent back by PersonalIconChooseActivity. A missing,
     * null or empty "person_icon_url" returns before the loading view opens, so nothing is left to
     * close.
     */
    private void uploadDefaultIcon(Intent data) {
        String url = null;
        try {
            url = data.getStringExtra("person_icon_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null || url.equals("")) {
            return;
        }
        ProgressUtils.showLoadingViewFullPage(mActivity);
        // Both callbacks move onto the UI thread with runOnUiThread before touching toasts, the
        // loading view or the handler.
        TuyaHomeSdk.getUserInstance().updateAvatarWithImageUrl(url, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventSender.personalInfoChanged();
                        mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                        ProgressUtils.hideLoadingViewFullPage();
                    }
                });

            }

            @Override
            public void onError(String errorCode, final String errorMessage) {
                final String finalErrorCode = errorCode;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code "2309" shows the local image-load-failure string; any other
                        // code shows the server's message.
                        ToastUtil.shortToast(mActivity, "2309".equals(finalErrorCode) ? mActivity.getString(R.string.image_load_failure) : errorMessage);
                        ProgressUtils.hideLoadingViewFullPage();
                    }
                });
            }
        });

    }

    /**
     * Finishes a crop result that was parked for lack of storage permission. Clearing the field
     * afterwards means each parked image is uploaded at most once.
     */
    public void saveFile() {
        if (mImageData != null) {
            saveBitmap(mImageData);
            mImageData = null;
        }
    }

    /**
     * Reads the cropped bitmap from the "data" extra. A null intent, missing extras or a
     * non-bitmap value throw here, are caught, and end in the image-load-failure toast.
     */
    public void saveBitmap(Intent data) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            // The compressed bytes go to the temp file. Only a successful write opens the loading
            // view and starts the upload of that file.
            byte[] b = ImageUtil.compressImageOnByteArray(bitmap, IMAGE_SIZE);
            if (FileUtil.byteToFile(b, getHeadPicTempFilename())) {
                ProgressUtils.showLoadingViewFullPage(mActivity);
                TuyaHomeSdk.getUserInstance().uploadUserAvatar(new File(getHeadPicTempFilename()), new IBooleanCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventSender.personalInfoChanged();
                                mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });

                    }

                    @Override
                    public void onError(String errorCode, final String errorMessage) {
                        final String finalErrorCode = errorCode;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.shortToast(mActivity, "2309".equals(finalErrorCode) ? mActivity.getString(R.string.image_load_failure) : errorMessage);
                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });

                    }
                });
            } else {
                ToastUtil.shortToast(mActivity, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(mActivity, R.string.image_load_failure);
        }
    }

    public void onCameraPermissionOpen(){
        openCamera();
    }

    public void onCropImagePermissionOpen(){
        cropImage(null);
    }

    /**
     * The chosen preset comes back as CHOOSE_FOR_DEFAULT_ICON and is applied by uploadDefaultIcon.
     */
    public void goPersonalIconChooseActivity() {
        Intent intent = new Intent(mActivity, PersonalIconChooseActivity.class);
        ActivityUtils.startActivityForResult(mActivity, intent, CHOOSE_FOR_DEFAULT_ICON, 3, false);
    }

}
