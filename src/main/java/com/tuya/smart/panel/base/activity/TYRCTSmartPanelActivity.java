/*
 * Hosts a React Native panel. onCreate reads the device id, group id and flags from the intent and
 * lets PanelConfig decide the panel type. It picks the matching presenter, then starts a
 * TYReactNativeDelegate on the bundle file under the panel's UI path, with the presenter's launch
 * options and the intent extras. Permission requests from the panel's modules go through
 * requestPermissions; the listener is kept until a result arrives and it reports itself done. The
 * page joins Constant's open pages on create, and leaves them on destroy before the delegate and
 * presenter are torn down.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.syteno.stencil.app.Constant;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartUniversalPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.react_native.delegate.TYReactNativeDelegate;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.reactnative.config.BundleConfig;
import com.tuya.smart.reactnative.config.BundleType;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;

/**
 * The RN panel of a device, or of a product alone (a universal panel): runs the panel's
 * downloaded bundle (uiPath) with the launch options its presenter gives. It stands among the
 * bundles' open pages (Constant), and asks the system for the permissions its modules request.
 */
public class TYRCTSmartPanelActivity extends Activity implements PermissionAwareActivity {
    private static final String TAG = "TYRCTSmartPanelActivity";
    /** PanelConfig's type of a panel that belongs to no device. */
    private static final int PANEL_TYPE_UNIVERSAL = 5;
    /** PanelConfig's type of a (non-mesh) group's panel. */
    private static final int PANEL_TYPE_GROUP = 3;

    /**
     * One of three presenter kinds, fixed in onCreate; it supplies the launch options and is
     * destroyed with the page.
     */
    private TYRCTPanelPresenter mPresenter;
    /**
     * Runs the bundle. It is null until onCreate reaches it, which is why getReactContext and
     * onDestroy check for null.
     */
    private TYReactNativeDelegate mDelegate;
    /** The module's listener of the permission request under way, null when none is. */
    private PermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with detachActivity, which runs first in onDestroy.
        Constant.attachActivity(this);
        String devId = PanelActivityParameterUtil.getPanelDeviceID(this);
        long groupId = PanelActivityParameterUtil.getGroupId(this);
        boolean isVDevice = PanelActivityParameterUtil.isVDevice(this);
        PanelConfig config = new PanelConfig.Builder()
                .setDeviceID(devId)
                .setGroupID(groupId)
                .setIsVDevice(isVDevice)
                .setIsShareData(PanelActivityParameterUtil.isShareData(this))
                .build();
        // Missing extras become an empty Bundle, so the universal presenter and the delegate
        // always receive a non-null bundle.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // The universal type is tested first, then the group type. Any other type gets the device
        // presenter, with the same device id, group id and virtual-device flag as the group
        // presenter.
        if (config.getPanelType() == PANEL_TYPE_UNIVERSAL) {
            mPresenter = new TYRCTSmartUniversalPanelPresenter(this, extras);
        } else if (config.getPanelType() == PANEL_TYPE_GROUP) {
            mPresenter = new TYRCTSmartGroupPanelPresenter(this, isVDevice, devId, groupId);
        } else {
            mPresenter = new TYRCTSmartPanelPresenter(this, isVDevice, devId, groupId);
        }
        // The bundle file is MAIN_BUNDLE inside the storage folder for the panel's uiPath, loaded
        // from disk (FILE) under the panel's UI id.
        String bundlePath = new File(TYRCTFileUtil.rnUIStoragePath(PanelActivityParameterUtil.getUIPath(this)),
                TYRCTFileUtil.MAIN_BUNDLE).getAbsolutePath();
        BundleConfig bundleConfig = new BundleConfig(PanelActivityParameterUtil.getUIID(this), bundlePath, BundleType.FILE);
        // An error the delegate reports is only logged, with the device id and the message.
        mDelegate = new TYReactNativeDelegate(this, bundleConfig, null,
                e -> L.e(TAG, "panel " + devId + ": " + e.getMessage()), mPresenter.getLaunchOptions(), extras);
        mDelegate.onCreate(savedInstanceState);
    }

    /** The running panel's React context, null before it runs. */
    public ReactContext getReactContext() {
        return mDelegate == null ? null : mDelegate.getReactInstanceManager().getCurrentReactContext();
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Only the latest listener is kept, so a second request replaces the first before the
        // system has answered it.
        mPermissionListener = listener;
        // This calls the platform's two-argument requestPermissions, not this method, so there is
        // no recursion. The system's answer comes back through onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener returns true once it has finished with the result, and only then is it
        // dropped. One that returns false keeps receiving later results.
        if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves Constant's list first, then destroys the delegate, which stops the panel, before
        // its presenter, and calls super last.
        Constant.detachActivity(this);
        if (mDelegate != null) {
            mDelegate.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
