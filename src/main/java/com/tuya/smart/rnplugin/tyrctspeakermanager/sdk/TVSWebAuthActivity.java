/*
 * Shows the TVS web page for granting or revoking QQ Music access for one speaker, and reports the
 * outcome through TuyaSpeakerManagerApi's static handlers. onCreate reads the "dsn" extra and
 * builds a TVSDevice from it and PRODUCT_ID. It then attaches the device to the web controller,
 * registers the event listener and only then loads the preset QQ_MUSIC page. Successful
 * authorization and unbinding are forwarded to handleQQMusicAuthResult and handleQQMusicUnbind;
 * the toolbar back button reports a cancel.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import android.os.Bundle;
import android.view.View;

import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.web.TVSWebController;
import com.tencent.ai.tvs.web.TVSWebView;
import com.tuya.smart.rnplugin.tyrctspeakermanager.R;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean.CPAuthResultBean;
import com.syteno.stencil.base.activity.BaseActivity;

public class TVSWebAuthActivity extends BaseActivity {
    TVSWebController webController;
    /**
     * Replaced in onCreate by the "dsn" intent extra, which is null when the starter did not put
     * one.
     */
    String dsn = "";

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvsweb);
        initToolbar();
        // Leaving through the toolbar reports false with the "cancel" action map before going
        // back, so the caller's listener hears about the abandoned flow.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuyaSpeakerManagerApi.handleQQMusicAuthResult(false, TuyaSpeakerManagerApi.generateBindCancelSuccessMap());
                onBackPressed();
            }
        });
        TVSWebView tvsWebView = findViewById(R.id.tvsWebView);

        // Must run before initWeb, because generateTVSDevice copies this field into the device at
        // that moment.
        dsn = getIntent().getStringExtra("dsn");

        initView();

        initWeb(tvsWebView);
        // When the view yields no controller, no listener is set and no page is loaded, so the
        // screen stays empty.
        if (null != webController) {
            webController.setBusinessEventListener(new QQMusicBusinessEventListener() {
                @Override
                protected void cpAuthResultCall(boolean result, CPAuthResultBean cpAuthResultBean) {
                    // Only a successful authorization is reported; a failed one sends nothing and
                    // leaves the page open.
                    if (cpAuthResultBean != null && cpAuthResultBean.isCpAuthSuccess()) {
                        TuyaSpeakerManagerApi.handleQQMusicAuthResult(result, TuyaSpeakerManagerApi.generateBindSuccessMap());
                    }
                }

                @Override
                protected void cpUnbindResultCall(boolean result, CPAuthResultBean cpAuthResultBean) {
                    if (cpAuthResultBean != null && cpAuthResultBean.isCpUnbindSuccess()) {
                        TuyaSpeakerManagerApi.handleQQMusicUnbind(result, TuyaSpeakerManagerApi.generateUnbindSuccessMap());
                        // A successful unbind closes the screen, while a successful authorization
                        // leaves it open.
                        finish();
                    }
                }
            });

            webController.loadPresetURLByPath(TVSThirdPartyAuth.getPresetUrlPathByCp(ThirdPartyCp.QQ_MUSIC));
        }
    }

    private void initView() {
        initToolbar();
        setTitle(R.string.qq_music_login);
    }

    private void initWeb(TVSWebView tvsWebView) {
        webController = tvsWebView.getController();
        if (webController != null) {
            webController.setEnableDebugFlag(false);
            TVSDevice tvsDevice = generateTVSDevice();
            // The device is tagged as a speaker binding before it is handed to the controller;
            // bindTVSDevice in the API class sends its device without this tag.
            tvsDevice.bindType = TVSDeviceBindType.TVS_SPEAKER;
            webController.setDeviceInfo(tvsDevice);
        }
    }

    private TVSDevice generateTVSDevice() {
        TVSDevice device = new TVSDevice();
        device.productID = TuyaSpeakerManagerApi.PRODUCT_ID;
        device.dsn = dsn;
        return device;
    }
}
