/*
 * Lets JavaScript in a nested popup page talk to its host through the wrapped NestedContextWrap,
 * which supplies the activity, the popup id, a data bus and the popup's data. close dismisses the
 * DialogFragment tagged with the popup id, and post pushes a string to the data bus under that id.
 * getPopupData returns the popup's data to the page.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview.plugin;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.jsbridge.uikit.nestedwebview.NestedContextWrap;

/**
 * 内部页面通信插件
 */
public class NestedPopPlugin {

    NestedContextWrap mContextWrap;

    public NestedPopPlugin(NestedContextWrap context) {
        mContextWrap = context;
    }

    /**
     * JavascriptInterface calls arrive off the UI thread, so the fragment lookup and dismiss are
     * posted to the UI thread. The argument is forwarded as a string only when a dialog with the
     * popup id was found. Nothing happens if the activity is gone or finishing.
     */
    @JavascriptInterface
    public void close(final Object arg) {
        final Activity activity = mContextWrap.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    DialogFragment oldDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(mContextWrap.getPopId());
                    if (oldDialogFragment != null) {
                        oldDialogFragment.dismiss();
                        if (arg != null) {
                            mContextWrap.getSimpleDataBus().postData(mContextWrap.getPopId(), arg.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike close, this sends data without dismissing anything. A missing or finishing activity,
     * or a null argument, drops the call silently.
     */
    @JavascriptInterface
    public void post(Object data) {
        if (mContextWrap.getActivity() == null || mContextWrap.getActivity().isFinishing()) {
            return;
        }
        if (data != null) {
            mContextWrap.getSimpleDataBus().postData(mContextWrap.getPopId(), data.toString());
        }
    }

    /**
     * The argument is ignored and success is always true. JSON.toJSON turns the Response into a
     * fastjson tree before it is handed back to the page.
     */
    @JavascriptInterface
    public Object getPopupData(Object data) {
        Response result = new Response();
        result.setSuccess(true);
        result.setData(mContextWrap.getData());
        return JSON.toJSON(result);
    }
}
