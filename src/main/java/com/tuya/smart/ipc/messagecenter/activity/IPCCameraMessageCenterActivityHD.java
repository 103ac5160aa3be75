/*
 * Pad-style variant of the message center activity that hands orientation, full-screen and screen
 * size decisions to a CameraPanelStyleDelegator. The delegator is built in onCreate before the
 * superclass runs. The activity serves as its own fake configurator, whose configuration-change
 * callback does nothing. It also adjusts the reported safe-area size when the pad is in landscape.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.base.pad.CameraPanelStyleDelegator;
import com.tuya.smart.camera.base.pad.FakeConfigurator;
import com.tuya.smart.camera.base.pad.FakeConfiguratorGetter;
import com.syteno.stencil.base.activity.PadStyleAdapter;
import com.syteno.stencil.utils.PadUtil;

public class IPCCameraMessageCenterActivityHD extends IPCCameraMessageCenterActivity implements FakeConfiguratorGetter, FakeConfigurator {
    private CameraPanelStyleDelegator delegator;

    @Override
    public FakeConfigurator getFakeConfigurator() {
        return this;
    }

    @Override
    public void fakeConfigurationChanged(boolean isLandscape) {

    }

    @Override
    public int[] getSafeAreaSize(Context context) {
        int[] size = PadUtil.getSafeAreaSize(context);
        if (size == null) {
            size = new int[]{0, 0};
        }
        // In pad landscape with at least four entries, the first two values are swapped, so {1200,
        // 800} becomes {800, 1200}. With two entries index is 0 and nothing is swapped, which
        // covers the {0, 0} fallback.
        if (delegator.isPadLandscape()) {
            int index = size.length / 2 - 1;
            if (index > 0) {
                int x = size[1];
                size[1] = size[0];
                size[0] = x;
            }
        }
        return size;
    }

    @Override
    public boolean isPadLandscape() {
        return delegator.isPadLandscape();
    }

    @Override
    protected PadStyleAdapter getCustomPadStyleAdapter() {
        return delegator.getCustomPadStyleAdapter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegator is created before super.onCreate because every overridden hook
        // dereferences it, so it must exist if the superclass calls one during creation.
        delegator = new CameraPanelStyleDelegator(this,this);
        delegator.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return delegator.isDefaultScreenOrientation();
    }

    @Override
    protected RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isLandscape) {
        delegator.getLayoutParamsForVideoView(isLandscape);
        return super.getLayoutParamsForVideoView(isLandscape);
    }

    @Override
    protected boolean operateWindowFullScreenFlag() {
        return delegator.operateWindowFullScreenFlag();
    }

    @Override
    protected void switchToLandscape() {
        delegator.switchToLandscape();
    }

    @Override
    protected void switchToPortrait() {
        delegator.switchToPortrait();
    }

    @Override
    public int getScreenWidth() {
        return delegator.getScreenWidth();
    }

    @Override
    public int getScreenHeight() {
        return delegator.getScreenHeight();
    }
}
