/*
 * A full-width, full-height dialog pinned to the bottom of the screen, with a transparent window
 * and a slide animation. The constructor applies the popup style and runs init. init removes the
 * title, calls the subclass hook onCreate, and then sets the window attributes. On pads,
 * setContentView inflates the layout itself and passes it through a frame wrapper.
 * constrainHeightOnPad decides whether that wrapper keeps its computed height or lets the content
 * wrap.
 */
package com.tuya.smart.netpool.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tuya.smart.netpool.R;
import com.syteno.stencil.base.activity.PadFrameLayoutWrapper;
import com.syteno.stencil.utils.PadUtil;

public abstract class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context) {
        super(context, R.style.Uispecs_PopupWindow_Dialog);
        // init runs inside the constructor, so a subclass's onCreate executes before that
        // subclass's own field initializers; values those initializers set will overwrite anything
        // onCreate assigned.
        init();
    }

    // 平板上是否限制内容高度
    protected boolean constrainHeightOnPad() {
        // Read each time setContentView runs on a pad; a subclass returns false to let its content
        // wrap its height instead of taking the wrapper's height.
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (PadUtil.isPad()) {
            // With a null parent the layout's root layout params are dropped; the wrapper supplies
            // the sizing instead.
            View view = getLayoutInflater().inflate(layoutResID, null);

            PadFrameLayoutWrapper wrapper = new SimpleWrapper(constrainHeightOnPad());
            view = wrapper.modify(getContext(), view);

            view.setBackgroundColor(Color.TRANSPARENT);

            // This calls the View overload, so it does not re-enter this method.
            setContentView(view);
        } else {
            super.setContentView(layoutResID);
        }
    }

    protected void init() {
        final Window win = getWindow();
        // requestFeature must run before content is added, which is why it comes ahead of
        // onCreate, which may call setContentView.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        onCreate();

        // Zero decor padding together with MATCH_PARENT lets the content reach the screen edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomInAndOutStyle;// 添加动画
        win.setAttributes(lp);

        win.setBackgroundDrawableResource(android.R.color.transparent);// 处理四边角落
    }

    protected abstract void onCreate();

    private static class SimpleWrapper extends PadFrameLayoutWrapper {

        private boolean constrainHeight;//是否限制高度

        public SimpleWrapper(boolean constrainHeight) {
            this.constrainHeight = constrainHeight;
        }

        @Override
        protected void addViewToContainer(Context context, FrameLayout container, View contentView, int width, int margin, int height) {
            // When false, only the height argument is swapped for WRAP_CONTENT; the width and
            // margin computed by the wrapper are kept.
            if (constrainHeight) {//高度限制
                super.addViewToContainer(context, container, contentView, width, margin, height);
            } else {//高度不限制
                super.addViewToContainer(context, container, contentView, width, margin, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
