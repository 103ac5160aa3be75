/*
 * Decides, for one activity, whether to rotate the screen for real or only tell the page it
 * rotated, asking PadUtil.isPad() in every branch. On a pad, switchTo records the pretended
 * orientation in fakeLandscape and forwards it to the getter's FakeConfigurator, and
 * isPadLandscape then prefers that record to the real configuration. Sizes come from the getter's
 * safe-area array, and the portrait video size is derived from its width.
 */
package com.tuya.smart.camera.base.pad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.syteno.stencil.base.activity.PadStyleAdapter;
import com.syteno.stencil.utils.PadUtil;

/**
 * The pad style of a camera page: on a pad the page fills the screen, follows the sensor, and a
 * "full screen" switch is pretended (the page is told it is landscape or portrait through its fake
 * configurator) instead of rotating the screen; on a phone the page is rotated for real.
 */
public class CameraPanelStyleDelegator {
    private final Activity activity;
    private final FakeConfiguratorGetter getter;
    /** The orientation pretended on a pad, null while none is. */
    private Boolean fakeLandscape;

    public CameraPanelStyleDelegator(Activity activity, FakeConfiguratorGetter getter) {
        this.activity = activity;
        this.getter = getter;
    }

    /**
     * Meant for the activity's onCreate: on a pad it clears any requested orientation so the
     * sensor decides; on a phone nothing changes.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (PadUtil.isPad()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /** A pad held in landscape, or pretending it is. */
    public boolean isPadLandscape() {
        if (!PadUtil.isPad()) {
            return false;
        }
        // fakeLandscape is only ever set, never cleared, so after the first switch the pretended
        // value wins over the real rotation even if the pad is turned.
        if (fakeLandscape != null) {
            return fakeLandscape;
        }
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Camera pages fill the pad's screen instead of the centred panel. */
    public PadStyleAdapter getCustomPadStyleAdapter() {
        // The identity adapter returns the page's view unchanged, so no pad frame wraps it.
        return (context, view) -> view;
    }

    public boolean isDefaultScreenOrientation() {
        return !PadUtil.isPad();
    }

    /** Only a phone's page takes the whole window (no status bar) in landscape. */
    public boolean operateWindowFullScreenFlag() {
        return !PadUtil.isPad();
    }

    public void switchToLandscape() {
        switchTo(true);
    }

    public void switchToPortrait() {
        switchTo(false);
    }

    private void switchTo(boolean landscape) {
        if (PadUtil.isPad()) {
            // Recorded before notifying, so a configurator that calls isPadLandscape inside its
            // callback already sees the new value.
            fakeLandscape = landscape;
            FakeConfigurator configurator = getter.getFakeConfigurator();
            // With no configurator yet, only the record changes; the page sees it the next time it
            // asks isPadLandscape.
            if (configurator != null) {
                configurator.fakeConfigurationChanged(landscape);
            }
        } else {
            activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public int getScreenWidth() {
        int[] size = getter.getSafeAreaSize(activity);
        // A null size yields 0, which gives portrait video params of 0 by 0.
        return size == null ? 0 : size[0];
    }

    public int getScreenHeight() {
        int[] size = getter.getSafeAreaSize(activity);
        return size == null ? 0 : size[1];
    }

    /** The video's place: the whole width at 16:9 in portrait, the whole area in landscape. */
    public RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isLandscape) {
        if (isLandscape) {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        int width = getScreenWidth();
        // Integer arithmetic truncates: width 1080 gives 1080 * 9 / 16 = 607, not 607.5.
        return new RelativeLayout.LayoutParams(width, width * 9 / 16);
    }

    public RelativeLayout.LayoutParams getLayoutParamsForVideoViewNew(Activity activity, boolean portrait) {
        // The flag is inverted here: portrait true asks for the non-landscape params.
        return getLayoutParamsForVideoView(!portrait);
    }
}
