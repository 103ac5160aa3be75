/*
 * Drives the scan screen for a gateway. startScan asks the model to scan, and the model's handler
 * messages with what == 1 bring each found device to handleMessage, which stores it, places it at
 * a random spot that does not overlap earlier ones and records its outcome. A 115-second timer
 * shows a failure if nothing has been found, and otherwise starts another scan round.
 * openFindDevicePage then routes by how many devices were found and whether any was a lightning
 * Wi-Fi device: to a list page, to the bind page, or to a success view built from the gateway
 * results. The lists only grow in this class.
 */
package com.tuya.smart.activator.auto.ui.lightning.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;

import com.tuya.smart.activator.auto.ui.lightning.activity.LightningDeviceBindActivity;
import com.tuya.smart.activator.auto.ui.lightning.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.activator.auto.ui.lightning.model.DeviceLightningConfigModel;
import com.tuya.smart.activator.auto.ui.lightning.view.ILightningConfig;
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.activator.ui.kit.utils.CacheUtil;
import com.tuya.smart.activator.ui.kit.utils.UrlUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeviceLightningConfigPresenter extends BasePresenter implements ILightningConfig.Presenter {
    private Context mContext;
    private ILightningConfig.View mView;
    private DeviceLightningConfigModel mModel;
    /**
     * Screen areas already handed to the view, one per shown device; new areas are tested against
     * these for overlap.
     */
    private List<Rect> mDeviceRects;
    /**
     * 扫描到的设备
     */
    private List<DeviceScanConfigBean> mScanConfigBeans;
    /**
     * 标记有闪电 Wi-Fi 设备
     */
    private boolean hasLightningWifi;
    /**
     * Gateway results (type 8) that carry a bound device; passed to BindDeviceManager by
     * showSuccessResult.
     */
    private List<DeviceBean> successBeans;
    /**
     * Gateway results (type 8) that carry an error bean instead of a device.
     */
    private List<TyDeviceActiveLimitBean> limitBeans;


    public DeviceLightningConfigPresenter(Context context, ILightningConfig.View view) {
        mContext = context;
        mView = view;
        // The model reports scan results back through this presenter's mHandler, so handleMessage
        // below receives them.
        mModel = new DeviceLightningConfigModel(context, mHandler);
        mDeviceRects = new ArrayList<>();
        mScanConfigBeans = new ArrayList<>();
        successBeans = new ArrayList<>();
        limitBeans = new ArrayList<>();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Result result = (Result) msg.obj;
            DeviceScanConfigBean resbean = (DeviceScanConfigBean) result.getObj();
            if (resbean != null) {
                // Every non-null result is kept, whatever its type, so the counts in
                // openFindDevicePage include all device types.
                mScanConfigBeans.add(resbean);
                showScanResult(resbean);

                // 9：闪电 Wi-Fi 设备，8：网关设备配网结果
                if (resbean.getDeviceType() == 9) {
                    hasLightningWifi = true;
                } else if (resbean.getDeviceType() == 8) {
                    // A type 8 result holding both a device and an error bean counts only as a
                    // success.
                    if (resbean.getDeviceBean() != null) {
                        successBeans.add(resbean.getDeviceBean());
                    } else if (resbean.getErrorRespBean() != null) {
                        limitBeans.add(resbean.getErrorRespBean());
                    }
                }
            }
        }

        return super.handleMessage(msg);
    }

    /**
     * The count passed to the view is the number of areas handed out so far, including this one.
     */
    private void showScanResult(DeviceScanConfigBean bean) {
        Rect rect = buildAvailableRect();
        mDeviceRects.add(rect);
        mView.showScanResult(bean, rect, mDeviceRects.size());
    }

    /**
     * 重叠检测
     */
    private boolean intersect(Rect rec) {
        // Returns on the first stored area that overlaps the candidate.
        for (Rect rect : mDeviceRects) {
            if (rec.intersect(rect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取 Rect
     */
    private Rect buildAvailableRect() {
        // 重叠检测
        Rect rect = buildRect();
        // Keeps drawing random areas until one overlaps none of the stored areas. Once eight areas
        // are stored, buildRect returns null, the loop ends and the null area is passed on.
        while (rect != null && intersect(rect)) {
            rect = buildRect();
        }
        return rect;
    }

    /**
     * 随机生成一个 Rect
     */
    private Rect buildRect() {
        Rect rect = null;
        // An area is only built when the context is an Activity and fewer than MAX_SHOW_DEVICE
        // areas exist. Otherwise null is returned.
        if (mContext instanceof Activity && mDeviceRects.size() < MAX_SHOW_DEVICE) {
            int screenWidth = WidgetUtils.getScreenWidth((Activity) mContext);
            // 随机生成一个值，左顶点 x 值
            int x = new Random().nextInt(screenWidth - CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH));
            // 扫描布局高度 300，减去设备显示高度
            int y = new Random().nextInt(CacheUtil.dp2px(mContext, DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT));
            // 右下角 x 坐标
            int destX = x + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH);
            // 右下角 y 坐标
            int bottomY = y + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_HEIGHT);
            // Example: if the screen is 1080 px wide and 60 dp converts to 180 px, x falls in
            // 0..899 and the right edge in 180..1079, so the card stays on screen. y plus the card
            // height stays within the 300 dp scan band.
            rect = new Rect(x, y, destX, bottomY);
        }
        return rect;
    }

    public void openFindDevicePage() {
        // With no scanned devices, neither branch runs and nothing happens.
        if (mScanConfigBeans.size() > 1) {
            if (hasLightningWifi) {
                // 扫描到多个设备，跳转至设备列表页面
                ScanConfigFindDeviceActivity.openScanFindAction(mContext, mScanConfigBeans);
                mView.finishActivity();
            } else {
                // 扫描到多个网关，显示配网成功结果
                showSuccessResult();
            }
        } else if (mScanConfigBeans.size() == 1) {
            // Unlike the multi-device branch, this branch does not finish the current page.
            if (hasLightningWifi) {
                // 扫描到一个 WI-Fi 设备，直接跳转至配置 WI-Fi 设备页面
                LightningDeviceBindActivity.openLightningBindAction(mContext, mScanConfigBeans);
            } else {
                // 扫描到一个网关，显示配网成功结果
                showSuccessResult();
            }
        }
    }

    /**
     * Hands the gateway successes and failures to BindDeviceManager so later pages can read them.
     */
    private void showSuccessResult() {
        // 保存绑定结果并显示成功视图
        BindDeviceManager.getInstance().setDeviceList(successBeans);
        BindDeviceManager.getInstance().setFailureList(limitBeans);
        mView.showSuccessView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    /**
     * Each round schedules its own check 115 seconds later. A round that has found devices calls
     * startScan again, so checks repeat until a round ends with the list still empty.
     */
    @Override
    public void startScan(final String gwId) {
        mModel.startScanConfig(gwId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mScanConfigBeans is never reset here, so once any device has been found the
                // failure view is no longer shown.
                if (mScanConfigBeans != null && mScanConfigBeans.isEmpty()) {
                    L.d("DeviceLightningConfigModel", "run: show TimeOutDialog");
                    mView.showScanFailure();
                } else {
                    startScan(gwId);
                }
            }
        }, 115000L);
    }

    @Override
    public void stopScan() {
        mModel.stopScanConfig();
    }

    @Override
    public void cancelScanned() {
        mModel.cancelScannedDevices();
    }

    /**
     * Fetches the common config and opens its method URL as a help page. A null config does
     * nothing, and an error shows the error text as a toast.
     */
    public void openWebHelpPage() {
        TyActivatorDeviceCoreKit.INSTANCE.getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean configBean) {
                if (configBean != null) {
                    String url = configBean.getMethod_url();
                    UrlUtil.gotoHelpUrl(mContext, url, "");
                }
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }
        });
    }

    /**
     * Sizes in dp, converted with CacheUtil.dp2px. The card is 60 by 86 and is placed within a
     * 300-high band, so y ranges over 214 dp.
     */
    private static final int MAX_SHOW_DEVICE = 8;
    private static final int DEVICE_DISPLAY_WIDTH = 60;
    private static final int DEVICE_DISPLAY_HEIGHT = 86;
    private static final int DEVICE_DISPLAY_RANGE = 300;
}
