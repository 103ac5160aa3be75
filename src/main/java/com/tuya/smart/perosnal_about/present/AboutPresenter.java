/*
 * Drives the About screen: it loads menu items from the model into the view, then routes each
 * tapped item by its target string. A target can lead to a router page, a web page, an update
 * check, the app market, a log-upload module or a version-tap counter. The inherited mHandler is
 * also given to the about model, and it delivers the delayed reset of the tap counter through
 * handleMessage. The update check shows a progress dialog and calls ApkUpdateModel.checkUpdate
 * with this presenter as the callback. onResult then closes that dialog and reacts to the reported
 * status.
 */
package com.tuya.smart.perosnal_about.present;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.perosnal_about.config.AboutMenuConfig;
import com.tuya.smart.perosnal_about.model.AboutModel;
import com.tuya.smart.perosnal_about.model.ApkUpdateModel;
import com.tuya.smart.perosnal_about.model.IAboutModel;
import com.tuya.smart.perosnal_about.model.IAboutView;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;
import java.util.List;

public class AboutPresenter extends BasePresenter implements ApkUpdateModel.UpdateCallback {
    private static final String TAG = "AboutPresenter";
    /**
     * Message what-code that handleMessage treats as a request to clear the version tap count.
     */
    private static final int MSG_VERSION_CLICK_COUNT_RESET = 0x99;
    /**
     * Taps beyond this count reset the counter at once; with 3, the fourth quick tap clears it.
     */
    private static final int VERSION_INFO_SHOW_COUNTS = 3;
    /**
     * Milliseconds of inactivity after which the pending reset message clears the tap count; each
     * new tap restarts this wait.
     */
    private static final int CLICK_MESSAGE_DELAYED_TIME = 1000;
    protected final Context mContext;
    private IAboutView mAboutView;
    private IAboutModel mAboutModel;
    private List<MenuBean> mMenuBeanVLists;

    private ApkUpdateModel mApkUpdateModel;
    /**
     * Progress dialog for a running update check; onResult cancels it and sets the field back to
     * null.
     */
    private Dialog mDialog;

    /**
     * Consecutive quick taps on the version item; cleared by the delayed message or when it passes
     * VERSION_INFO_SHOW_COUNTS.
     */
    private int mVersionClickCount = 0;


    public AboutPresenter(Context context, IAboutView iAboutView) {
        this.mContext = context;
        this.mAboutView = iAboutView;
        mAboutModel = new AboutModel(context, mHandler);
        mApkUpdateModel = new ApkUpdateModel(context);
    }


    public void setMenuBeanVLists(ArrayList<MenuBean> items) {
        this.mMenuBeanVLists = items;
    }

    /**
     * Reloads the menu from the model, stores it in mMenuBeanVLists and hands it to the view to
     * rebuild its adapter.
     */
    public void getAboutMenuList() {
        mMenuBeanVLists = mAboutModel.getAboutMenuList();
        mAboutView.updateViewWithAdapter(mMenuBeanVLists);
    }


    /**
     * Divider rows are ignored, as are items with null data or a null target; every other item
     * goes to menuClickDeal, whose boolean result is dropped here.
     */
    public void onMenuItemClick(MenuBean MenuBean) {
        IMenuBean iMenuBean = MenuBean.getData();
        if (MenuBean.isDivider()) {
            return;
        }
        if (iMenuBean != null && iMenuBean.getTarget() != null) {
            menuClickDeal(iMenuBean, MenuBean);
        }

    }

    /**
     * Tests the target in a fixed order and acts on the first branch that matches, returning false
     * only when none does. A 'syteNo' prefix routes through UrlRouter with the item title, and
     * http, https or file URLs open a web page. After that come case-insensitive matches on
     * checkVersion and upload_log, an exact match on rate, and a case-insensitive match on
     * version. For example, the target 'CheckVersion' lowercases to 'checkversion' and starts the
     * update check.
     */
    private boolean menuClickDeal(IMenuBean iMenuBean, MenuBean MenuBean) {
        boolean hasDeal = true;
        String target = iMenuBean.getTarget();
        L.d(TAG, "target " + target);
        if (target.startsWith("syteNo")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", MenuBean.getTitle());
            UrlRouter.execute(mContext, target, bundle);
        } else if ((target.startsWith("http://") || target.startsWith("https://") || target.startsWith("file://"))) {
            // Only the item tagged 'aboutUs' with an http or https URL tries an outside app first;
            // file URLs and all other items use the in-app web page.
            if ("aboutUs".equals(MenuBean.getTag())
                    && (target.startsWith("http://") || target.startsWith("https://"))) {
                try {
                    routeToOuterWeb(mContext, target);
                } catch (Exception e) {
                    // Only an exception triggers this fallback; if no activity resolves the URL,
                    // routeToOuterWeb simply returns and no page opens.
                    routeToInnerWeb(MenuBean, mContext, target);
                }
            } else {
                routeToInnerWeb(MenuBean, mContext, target);
            }
        } else if (TextUtils.equals(iMenuBean.getTarget().toLowerCase(), AboutMenuConfig.ABOUT_MENU_ITEM_CHECK_VERSION.toLowerCase())) {// 检查新版本
            checkVersion();
        } else if (TextUtils.equals(target, AboutMenuConfig.ABOUT_MENU_ITEM_RATE)) {
            // goToMarket reports whether the market page opened; if it did not, a toast with the
            // R.string.ty_thanks text is shown instead.
            boolean isGotoMarketSuccess = TyCommonUtil.goToMarket(mContext);
            if (!isGotoMarketSuccess) {
                ToastUtil.shortToast(mContext, R.string.ty_thanks);
            }
        } else if (TextUtils.equals(target.toLowerCase(), AboutMenuConfig.MENU_TAG_LOG.toLowerCase())) {
            doUploadLog();
        } else if (TextUtils.equals(iMenuBean.getTarget().toLowerCase(), AboutMenuConfig.ABOUT_MENU_ITEM_VERSION.toLowerCase())) {
            // 统计连续点击版本的次数，超过3次或停顿后清零
            mVersionClickCount++;
            // Removing the pending reset first keeps taps closer together than
            // CLICK_MESSAGE_DELAYED_TIME counting; a pause that long lets the message clear the
            // count.
            mHandler.removeMessages(MSG_VERSION_CLICK_COUNT_RESET);
            // Example: four taps each under 1000 ms apart give counts 1, 2, 3 and 4; 4 exceeds 3,
            // so the count resets to 0 and no reset message is left pending.
            if (mVersionClickCount > VERSION_INFO_SHOW_COUNTS) {
                mVersionClickCount = 0;
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_VERSION_CLICK_COUNT_RESET, CLICK_MESSAGE_DELAYED_TIME);
            }
        } else {
            hasDeal = false;
        }
        return hasDeal;
    }

    /**
     * Opens the URL with an ACTION_VIEW intent, but only from an Activity context and only if some
     * activity resolves it. Otherwise it returns without doing anything. An exception from
     * startActivity propagates to menuClickDeal, which then uses the in-app page.
     */
    private void routeToOuterWeb(Context context, String url) {
        if (null == context) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (context instanceof Activity) {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }

    }

    /**
     * Routes the URL through UrlRouter with the item title and its getNeedToken value stored under
     * the key 'needTaken'. bean.getData() must be non-null, which onMenuItemClick already checks.
     */
    private void routeToInnerWeb(MenuBean bean, Context context, String url) {
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", bean.getTitle());
            bundle.putString("needTaken", bean.getData().getNeedToken());
            UrlRouter.execute(context, url, bundle);
        }
    }

    /**
     * Does nothing unless a SchemeService is registered and it maps 'upload_log_action' to a
     * module class; only then does it route there with action 'showLogUploadDialog' in the extras.
     */
    private void doUploadLog() {
        SchemeService schemeService = MicroContext.getServiceManager().findServiceByInterface(SchemeService.class.getName());
        if (schemeService == null || schemeService.getModuleClassByTarget("upload_log_action") == null) {
            return;
        }
        UrlBuilder builder =
                new UrlBuilder(mContext, "upload_log_action");
        Bundle bundle = new Bundle();
        bundle.putString("action", "showLogUploadDialog");
        builder.putExtras(bundle);
        UrlRouter.execute(builder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the about model after the base class cleanup.
        mAboutModel.onDestroy();
    }

    /**
     * Consumes the delayed reset posted by the version-tap branch; any other message goes to the
     * base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_VERSION_CLICK_COUNT_RESET: {
                mVersionClickCount = 0;
                return true;
            }

            default:
                return super.handleMessage(msg);
        }

    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        UmengHelper.event(mContext, "about_new_version");
        // Cancelling the progress dialog calls onDestroy on the update model.
        mDialog = ProgressUtil.getSimpleProgressDialog(mContext, mContext.getString(R.string.checking), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mApkUpdateModel.onDestroy();
            }
        });
        mDialog.show();
        // The outcome arrives later in onResult on this presenter.
        mApkUpdateModel.checkUpdate(this);
    }

    @Override
    public void onResult(UpdateDOWrapper updateBean) {
        // Any error while cancelling the dialog is swallowed, and the finally block always clears
        // mDialog, so the next check creates a new dialog.
        try {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.cancel();
            }
        } catch (Exception exception) {
        } finally {
            mDialog = null;
        }
        // NONEWVERSION and DOWNLOADING only show a toast. UNDOWNLOADING offers a download dialog
        // whose cancel asks the view to refresh its menu list, and DOWNLOADED offers installation.
        // Other statuses do nothing, and a null updateBean or status throws here.
        switch (updateBean.status) {
            case NONEWVERSION:
                ToastUtil.showToast(mContext, mContext.getString(R.string.update_no_new_version));
                break;
            case DOWNLOADING:
                // updateBean.updateDO must be non-null in this case, since its version fills the
                // toast text.
                ToastUtil.showToast(mContext, mContext.getString(R.string.update_downloading, updateBean.updateDO.version));
                break;
            case UNDOWNLOADING:
                UpdateUtil.showDonwloadDialog(mContext, updateBean.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                    @Override
                    public void onCancel() {
                        mAboutView.updateMenuList();
                    }

                    @Override
                    public void onSubmit(UpdateBean updateBean) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.update_downloading, updateBean.getVersion()));
                    }
                });
                break;
            case DOWNLOADED:
                UpdateUtil.showInstallDialog(mContext, updateBean.updateDO, null);
                break;
            default:
                break;
        }
    }
}
