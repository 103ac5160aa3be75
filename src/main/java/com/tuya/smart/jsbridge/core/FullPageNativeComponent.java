/*
 * Moves a supplied view into and out of full screen. Show sets the full-screen window flag, forces
 * landscape when the device is in portrait, and adds the view over the activity's content root.
 * Hide restores user orientation, removes that view and restores the non-full-screen flag. The
 * view and its parent are kept in fields between the two actions, so hide relies on an earlier
 * show.
 */
package com.tuya.smart.jsbridge.core;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class FullPageNativeComponent implements INativeComponent {

    private View mVideoView;
    private ViewGroup mViewGroup;

    @Override
    public Object doAction(HybridContext context, int actionID, Object param) {
        if (actionID == R.id.full_page_hide_action){
            context.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            mViewGroup.removeView(mVideoView);
            // Each action adds one of the two screen flags and clears the other, so the two are
            // not left set together after a call.
            context.getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            context.getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (actionID == R.id.full_page_show_action) {
            context.getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            context.getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 切换为横屏  
                context.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            mVideoView = (View) param;
            mViewGroup = (ViewGroup) context.getCurrentActivity().findViewById(android.R.id.content);
            mViewGroup.addView(mVideoView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.full_page_component;
    }
}
