/*
 * Presenter for a camera QR code screen. createQRCode asks CameraQRCodeModel for a payload string
 * built from the stored Wi-Fi name, password and token, renders it as a square bitmap sized to the
 * screen, and passes it to the view on the UI thread. startActivator hands the same three values
 * to DeviceActivatorActivity and closes the hosting screen, while gotoHelpActivity opens a help
 * screen. The context given to the constructor must be an Activity, because it is cast and later
 * used for runOnUiThread and finish.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.WriterException;
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.relation.api.callback.IDataCallBack;
import com.tuya.smart.activator.ui.body.ui.activity.CameraConfigHelpActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.contract.model.CameraQRCodeModel;
import com.tuya.smart.activator.ui.body.ui.contract.model.ICameraQRCodeModel;
import com.tuya.smart.activator.ui.body.ui.contract.view.ICameraView;
import com.tuya.smart.activator.ui.kit.utils.QrCodeUtils;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;

public class CameraQRCodeFragmentPresenter extends BaseQRCodePresenter {
    private Activity context;
    private ICameraView mView;
    private ICameraQRCodeModel mModel;
    protected ITuyaCameraDevActivator mTuyaActivator;

    private String mSsid;//wifi名称
    private String mPass;//wifi密码
    private String mToken;//二维码token

    public CameraQRCodeFragmentPresenter(Context context, ICameraView view, String mSsid, String mPass, String mToken) {
        this.mView = view;
        this.context = (Activity) context;
        mModel = new CameraQRCodeModel();
        this.mSsid = mSsid;
        this.mPass = mPass;
        this.mToken = mToken;
    }

    @Override
    public void createQRCode() {
        // On error the message is only toasted, and the view receives no bitmap.
        mModel.createQRCodeUrl(mSsid, mPass, mToken, new IDataCallBack() {
            @Override
            public void onSuccess(Object result) {
                String qrCodeUrl = (String) result;
                createQRCode(qrCodeUrl);

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }
        });


    }


    @Override
    public void gotoHelpActivity(Context context) {
        Intent intent = new Intent(context, CameraConfigHelpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void startActivator() {
        ConfigModeEnum configModeEnum;
        // An empty or null Wi-Fi name selects the no-Wi-Fi QR mode; any other value selects the
        // normal QR mode.
        if (TextUtils.isEmpty(mSsid)) {
            configModeEnum = ConfigModeEnum.QC_NO_WIFI;
        } else {
            configModeEnum = ConfigModeEnum.QC;
        }
        DeviceActivatorActivity.Companion.actionStart(context, mSsid, mPass, mToken, configModeEnum);
        // Closes the QR screen right after the activator page is launched.
        context.finish();
    }


    public void createQRCode(final String qrcodeUrl) {
        // The side length is the screen width minus 50 dp. For example, a 1080 px wide screen at
        // density 3 gives 1080 - 150 = 930 px.
        int width = DensityUtil.getScreenDispalyWidth(context) - DensityUtil.dip2px(context, 50);
        Bitmap bitmap = null;
        try {
            bitmap = QrCodeUtils.createQRCode(qrcodeUrl, width);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // If encoding throws WriterException, the bitmap stays null and showQRCode is still called
        // with null.
        final Bitmap finalBitmap = bitmap;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips display when no view was supplied.
                if (mView != null) {
                    mView.showQRCode(finalBitmap);
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
    }
}
