/*
 * Drives the settings screen. It builds a SettingModel that reports back by posting messages to
 * the presenter's handler, routes menu taps and switch toggles by matching keywords inside each
 * item's tag, and turns model and dialog results into view updates through handleMessage. The
 * constructor asks the model for button status and list data right away, so the view must already
 * accept updateBtnStatus and updateItems calls. Cache clearing runs on an IO thread and then
 * re-checks the remaining size on the handler. Language, temperature unit and logout changes each
 * pass through a dialog before they act.
 */
package com.tuya.com.personal_setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.com.personal_setting.activity.DarkColorModeActivity;
import com.tuya.com.personal_setting.model.ISettingModel;
import com.tuya.com.personal_setting.model.ISettingView;
import com.tuya.com.personal_setting.model.SettingModel;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.theme.util.AppUtil;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.type.TemperatureUpdateModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.TemperatureUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.util.HashMap;

public class SettingPresenter extends BasePresenter {

    /**
     * Posted only to refresh the list after a unit change succeeds. It shares one switch with the
     * model's codes, so its value must differ from theirs.
     */
    private static final int WHAT_UPDATE_PERSONAL_INFO_LIST = 20;
    private final static String TAG = "SettingPresenter";
    /**
     * Posted after a clear pass; handleMessage then reads the remaining cache size to decide
     * whether to finish or clear again.
     */
    private static final int MSG_CACHE_CLEAR_OVER = 1201;
    private Context mContext;
    private ISettingView mView;
    private ISettingModel mModel;
    /**
     * Counts extra clear passes made while the cache still reports a non-zero size, and is reset
     * to 0 once clearing is reported as done.
     */
    private int clearNum = 0;

    public SettingPresenter(Context context, ISettingView view) {
        mContext = context;
        mView = view;
        // The model is handed mHandler, so its results come back to handleMessage as messages
        // rather than through direct calls.
        mModel = new SettingModel(context, mHandler);
        mModel.getBtnStatus();
        mModel.requestData();
    }

    public void onActivityResult(Activity actvity, int requestCode, int resultCode, Intent data) {
    }

    public void onMenuClick(MenuBean menuBean) {
        String tag = menuBean.getTag();
        // Tags are tested with contains and in this order, so a tag holding several keywords takes
        // the first matching branch; for example, a tag containing both "about" and "security"
        // goes to gotoUrlActivity.
        if (tag.contains("cache")) {
            UrlRouter.sendEvent("global_clear_event");
            clearCache();
        } else if (tag.contains("language-debug")) {
            //Language switching
            selectLang();
        } else if (tag.contains("unit")) {
            showUnitDialog(mContext);
        } else if (tag.contains("darkColorMode")) {
            gotoDarkColorModeActivity();
        } else if (tag.contains("about")) {
            gotoUrlActivity(menuBean);
        } else if (tag.contains("security")) {
            // Temporary users are sent to finish their account details instead of opening the
            // security page; if no login service is registered, isTemporaryUser returns false and
            // the page opens.
            if (isTemporaryUser()) {
                gotoCompleteUserInfoViewController();
            } else {
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, menuBean.getUri()));
            }
        } else {
            gotoUrlActivity(menuBean);
        }
    }

    /**
     * Does nothing for an item with an empty or null URI. Account items are opened with request
     * code 1 so that a result can come back, while all other items are opened plainly.
     */
    private void gotoUrlActivity(MenuBean menuBean) {
        String uri = menuBean.getUri();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (menuBean.getTag().contains("account")) {
            int requestCode = 1;
            UrlRouter.execute(mContext, uri, null, requestCode);
        } else {
            UrlRouter.execute(mContext, uri);
        }
    }

    private void gotoDarkColorModeActivity() {
        Intent intent = new Intent(mContext, DarkColorModeActivity.class);
        // Casts mContext to Activity, so the presenter must be built with an Activity context for
        // this screen and for the language dialog.
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
    }

    public void onSwitchChecked(MenuBean menuBean, boolean isChecked) {

        String tag = menuBean.getTag();
        if (tag.contains("sound")) {
            onClickSwitchVoice(isChecked);
        } else if (tag.contains("setting_vibration")) {
            onClickSwitchShake(isChecked);
        } else if (tag.contains("setting_push")) {
            mModel.switchPushStatus(isChecked);
        } else if (tag.contains("setting_widget_tool")) {

        } else if (tag.contains("scan")) {
            onClickSwitchDeviceScan(isChecked);
        } else if ("pad".equals(tag)) {
           togglePadMode(isChecked);
        }
    }

    /**
     * The model stores the new mode first, and then the app relaunches after a 1000 ms delay.
     */
    private void togglePadMode(boolean padMode) {
        mModel.switchPadMode(padMode);
        AppUtil.INSTANCE.relaunchAppWithDelay(true, 1000);
    }

    private void showUnitDialog(final Context mActivity) {

        String[] temperunit = new String[]{
                TemperatureUtils.TEMPER_CELSIUS_SIGN,
                TemperatureUtils.TEMPER_FAHRENHEIT_SIGN
        };

        int i = 0;
        for (; i < temperunit.length; i++) {
            if (TextUtils.equals(temperunit[i], TemperatureUtils.getTempUnitSign())) {
                break;
            }
        }

        FamilyDialogUtils.showBottomChooseDialog(mActivity, temperunit, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(final int checkItem) {
                TempUnitEnum tempUnitEnum;
                // The choice index follows the array order: 0 is Celsius and any other index is
                // Fahrenheit.
                if (checkItem == 0) {
                    tempUnitEnum = TempUnitEnum.Celsius;
                } else {
                    tempUnitEnum = TempUnitEnum.Fahrenheit;
                }

                // The unit is changed through the SDK first. Local storage, the event bus post,
                // the dashboard action and the list refresh all happen only in onSuccess, so a
                // failure shows an error tip and leaves the local unit unchanged.
                TuyaHomeSdk.getUserInstance().setTempUnit(tempUnitEnum, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMsg);
                        LogUtil.i(TAG, "errorMsg is: " + errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        TemperatureUtils.setTempUnit(temperunit[checkItem]);
                        TuyaSdk.getEventBus().post(new TemperatureUpdateModel());
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "temperature_update");
                        bundle.putString("unit", temperunit[checkItem]);
                        // Tells the dashboard about the change through a routed action whose
                        // bundle carries the new unit sign.
                        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "DashboardAction", bundle));
                        mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });

    }


    private void onClickSwitchDeviceScan(boolean isChecked) {
        // The stored flag is the inverse of the switch: turning scanning on writes false under the
        // close key.
        TYSecurityPreferenceGlobalUtil.set("home_device_discover_close", !isChecked);
    }

    //*******************Menu button on and off*******************

    private void onClickSwitchVoice(boolean isChecked) {
        // Logs the toggle through UmengHelper as "1" or "0", then saves the state in preferences;
        // the shake switch below follows the same pattern.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("voice", isChecked ? "1" : "0");
        UmengHelper.event(mContext, "setting_voice", data);
        PreferencesUtil.set("setting_voice_state", isChecked);
    }

    private void onClickSwitchShake(boolean isChecked) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("shake", isChecked ? "1" : "0");
        UmengHelper.event(mContext, "setting_shake", data);
        PreferencesUtil.set("setting_shake_state", isChecked);
    }

    /**
     * The cast requires the model to be a BaseModel, which it is when the constructor builds a
     * SettingModel. The model is released before the base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

    private void clearCache() {
        // The clear runs on an IO thread, and its completion is reported back through the handler.
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                mModel.clearCache();
                mHandler.sendEmptyMessageAtTime(MSG_CACHE_CLEAR_OVER, 800L);
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        // The codes here are message codes sent by the model.
        switch (msg.what) {
            // On logout failure, hides the loading view shown by logout's confirm action and shows
            // the error carried by the Result in msg.obj.
            case SettingModel.WHAT_SETTING_LOGOUT_ERROR:
                ProgressUtils.hideLoadingViewFullPage();
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);

                break;

            // On logout success, hides the loading view, then closes other activities and clears
            // login state before opening login.
            case SettingModel.WHAT_SETTING_LOGOUT_SUCCESS:
                ProgressUtils.hideLoadingViewFullPage();
                startFinishResource();
                break;
            case SettingModel.MSG_UPDATE_BTN_STATUS_SHOW:
                mView.updateBtnStatus(true);
                break;
            case SettingModel.MSG_UPDATE_BTN_STATUS_HIDE:
                mView.updateBtnStatus(false);
                break;
            // Hides any full-page loading view before showing the model's current items.
            case SettingModel.MSG_UPDATE_SETTING_LIST:
                ProgressUtils.hideLoadingViewFullPage();
                mView.updateItems(mModel.getItemDataList());
                break;
            case WHAT_UPDATE_PERSONAL_INFO_LIST:
                mView.updateItems(mModel.getItemDataList());
                break;

            case MSG_CACHE_CLEAR_OVER:
                // Strips the KB and M suffixes so that "0KB" or "0M" compares equal to "0", while
                // a value such as "1.2M" becomes "1.2" and counts as cache still left.
                String size = null == mModel ?
                        "0" : mModel.getCacheSize().replace("KB", "").replace("M", "");
                // Success is shown once the size reads 0 or clearNum has reached 3. Otherwise the
                // count rises and the model clears again, and any further check depends on another
                // MSG_CACHE_CLEAR_OVER arriving.
                if ("0".equals(size) || clearNum >= 3) {
                    clearNum = 0;
                    TYToast.showIcon(mContext, mContext.getString(R.string.ty_cache_cleaner_succ), ToastIcon.RIGHT);
                    mView.updateItems(mModel.getItemDataList());
                } else {
                    clearNum++;
                    mModel.clearCache();
                }

                break;
        }
        // Every message, whether handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * Opens login only if an AbsLoginEventService is registered; without one, activities are
     * closed and login state is cleared but no login screen appears.
     */
    private void startFinishResource() {
        Constant.finishOtherActivity();
        LoginHelper.onLogout(TuyaSdk.getApplication());
        AbsLoginEventService loginService = MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        if (loginService != null) {
            loginService.goLogin(mContext, null);
        }
    }

    /**
     * Only a different choice takes effect. The index is saved to the model and under "TY_LANG",
     * the language is applied, activities are finished and the app restarts. Picking the current
     * language does nothing.
     */
    public void selectLang() {
        FamilyDialogUtils.singleChoiceDialog((Activity) mContext, mContext.getString(R.string.select_more), "", mModel.getLangs(), mModel.getLangIndex(), new FamilyDialogUtils.SingleChoiceDialogListener() {
            @Override
            public void onConfirmClick(int position) {
                if (mModel.getLangIndex() != position) {
                    mModel.setLangIndex(position);
                    StorageHelper.setIntValue("TY_LANG", position);
                    CommonUtil.switchLanguage(MicroContext.getApplication(), mModel.getLangIndex());
                    Constant.finishActivity();
                    CommonUtil.restartApplication(mContext);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Confirming shows the full-page loading view and asks the model to log out. The result comes
     * back as WHAT_SETTING_LOGOUT_SUCCESS or WHAT_SETTING_LOGOUT_ERROR in handleMessage, and both
     * of those cases hide the loading view.
     */
    public void logout() {
        String summary = MicroContext.getApplication().getString(R.string.ty_login_sure);
        String buttonLeft = MicroContext.getApplication().getString(R.string.ty_cancel);
        String buttonRight = MicroContext.getApplication().getString(R.string.logout);

        ITitleManager titleManager = new TitleManager(mContext, summary, true);
        FooterConfirmAndCancelManager footerManager = new FooterConfirmAndCancelManager(mContext, buttonLeft, buttonRight, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                //loaddingView
                ProgressUtils.showLoadingViewFullPage(mContext);
                mModel.logout();
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });
        footerManager.setConfirmBold(false);
        footerManager.setCancelBold(true);
        FamilyDialog.Builder builder = FamilyDialog.Builder.create();
        builder.TitleBuild(titleManager).FooterBuild(footerManager).CancelBuild(false).build().show(mContext);

    }

    /**
     * Returns false when no LoginUserService is registered, so such users are treated as regular
     * users.
     */
    private boolean isTemporaryUser() {
        LoginUserService loginUserService = MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if (null != loginUserService) {
            return loginUserService.isTemporaryUser();
        }
        return false;
    }

    /**
     * Does nothing when no LoginUserService is registered.
     */
    private void gotoCompleteUserInfoViewController() {
        LoginUserService loginUserService = MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if (null != loginUserService) {
            loginUserService.gotoCompleteUserInfoViewController(mContext);
        }
    }

}
