/*
 * Shows a modal loading indicator: a rotating icon with an optional tip line, styled by a theme id
 * and optionally closed after a delay. The constructor centers the window. setData inflates and
 * fills the content from a TYToastDataBean and schedules the timed close. onDismiss is the common
 * close path for the timer, the back key and callers, and it clears any pending timer.
 */
package com.tuya.smart.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.widget.TYImageView;
import com.tuya.smart.widget.TYTextView;
import com.tuya.smart.widget.bean.TYToastDataBean;
import com.tuya.smart.widget.utils.ToastUtils;

public class TYLoadingDialog extends Dialog {

    private Context mContext;

    /**
     * Created without a Looper argument, so it posts to the thread that constructed the dialog.
     */
    private final Handler handler = new Handler();
    private final Runnable runnable= new Runnable() {
        @Override
        public void run() {
            onDismiss();
        }
    };

    public TYLoadingDialog(Context context) {
        super(context, R.style.TYBaseUIToastLoading);
        mContext = context;

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

    }

    public void setData(TYToastDataBean dataBean) {
        if (dataBean == null)return;

        // Content is inflated on every call, so each setData builds a fresh view tree.
        final View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.widget_ty_toast_loading, null);
        setContentView(toastRoot);

        TYTextView tvTip= toastRoot.findViewById(R.id.tv_tip);
        TYImageView ivIcon=toastRoot.findViewById(R.id.iv_icon);

        ivIcon.setImageResource(R.drawable.ty_base_ui_ic_loading_56dp);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ty_base_ui_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        ivIcon.startAnimation(animation);

        // Hidden when the tip is null or empty; the text is set either way.
        if (dataBean.tips == null || dataBean.tips.isEmpty()) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
        }
        tvTip.setText(dataBean.tips);

        // Without a theme id the default theme is applied; with one, the callback falls back to
        // the default theme when its argument is false.
        if (!TextUtils.isEmpty(dataBean.tyThemeID)){
            ToastUtils.setViewTheme(mContext,dataBean.tyThemeID,toastRoot);
            ToastUtils.setTitleTheme(dataBean.tyThemeID, tvTip, ivIcon
                    , new ToastUtils.CallBack() {
                        @Override
                        public void isThemeId(boolean si) {
                            if (!si){
                                ToastUtils.defaultTheme(toastRoot);
                            }
                        }
                    });
        }else {
            ToastUtils.defaultTheme(toastRoot);
        }

        // Values from 1 to 99 are taken as seconds and converted to milliseconds in the bean
        // itself; larger values are used as milliseconds. Example: 3 becomes 3000 and is
        // scheduled, while 1 becomes 1000 and is not, since only delays over 1000 are posted.
        if (dataBean.dismissTime>0&&dataBean.dismissTime<100) {
            dataBean.dismissTime=dataBean.dismissTime*1000;
        }

        if (dataBean.dismissTime > 1000) {
            Log.d("loading","postDelayed");
            handler.postDelayed(runnable,dataBean.dismissTime);
        }
    }

    public void onDismiss(){
        // cancel and dismiss run only while the dialog is showing, but the pending timer is
        // removed in every case.
        if (isShowing()) {
            cancel();
            dismiss();
        }
        if(handler != null){
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onBackPressed() {
        onDismiss();
    }
}
