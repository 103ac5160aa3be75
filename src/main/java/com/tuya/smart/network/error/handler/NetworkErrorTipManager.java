/*
 * A singleton that decides whether an error tip may appear, builds it, shows it and keeps track of
 * it. showErrorTip maps the code to a type through BusinessErrorHelper. It builds an ErrorTipBean
 * with the matching IErrorUI and strings, and refuses it while a tip of the same type is recorded
 * and its host is still alive. Tips whose type is not -1 are recorded together with their Context.
 * A dismiss listener attached before showing removes the record again, and removeCurrentErrorTip
 * dismisses the most recently recorded tip.
 */
package com.tuya.smart.network.error.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.network.util.BusinessErrorHelper;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.tuya.smart.network.error.handler.view.impl.CertificateErrorTip;
import com.tuya.smart.network.error.handler.view.impl.CloudErrorTip;
import com.tuya.smart.network.error.handler.view.impl.NetworkUnavailableTip;
import com.tuya.smart.network.error.handler.view.impl.UnusualErrorTip;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkErrorTipManager {
    private final static String TAG = "NetworkErrorHandler";
    /**
     * Holds only tips whose type is not -1, in the order they were shown; the last element is
     * treated as the current tip.
     */
    private List<ErrorTipBean> mShowingTips = new CopyOnWriteArrayList<>();
    /**
     * Context each recorded tip was shown in, so a tip whose host has gone can be dropped.
     */
    private final Map<ErrorTipBean, WeakReference<Context>> mTipContexts =
            Collections.synchronizedMap(new WeakHashMap<ErrorTipBean, WeakReference<Context>>());

    private NetworkErrorTipManager() {}

    private static class InstanceHolder {
        final static NetworkErrorTipManager INSTANCE = new NetworkErrorTipManager();
    }

    public static NetworkErrorTipManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean showErrorTip(Context context, String errorCode) {
        return showErrorTip(context, errorCode, "");
    }

    public boolean showErrorTip(Context context, String errorCode, String errorMsg) {
        final ErrorTipBean tipBean = createErrorTipBean(context, errorCode, errorMsg);
        int errorType = getErrorTypeByCode(errorCode);

        if (!canShow(tipBean)) {
            Log.d(TAG, "----Same category can not show -- " + tipBean.getType());
            return false;
        }

        // A -1 type always passes canShow, so this is where one with an empty message is dropped;
        // one with a message goes on to UnusualErrorTip.
        if (errorType == -1) {
            if (TextUtils.isEmpty(errorMsg)) {
                return false;
            }
        }

        // Attached before show because BaseDialogErrorUI.show copies the bean's listener when it
        // builds the dialog.
        tipBean.setOnDismissListener(new OnErrorTipDismissListener() {
            @Override
            public void onDismiss() {
                boolean hadRemoved = removeErrorTip(tipBean);
                Log.d(TAG, "----dismiss tip -- " + hadRemoved + ", " + mShowingTips.size() + ", --- " + tipBean.getType());
            }
        });

        boolean isShowing = tipBean.getErrorUI().show(context, tipBean);

        // Show fails, for example, when the context is not a running Activity; nothing is recorded
        // in that case.
        if (!isShowing) {
            return false;
        }

        tipBean.setShowing(true);

        // 记录此类型的提示框
        if (errorType != -1) {
            // -1 tips are never recorded, so several can be on screen at once and they never block
            // other tips.
            mTipContexts.put(tipBean, new WeakReference<>(context));
            mShowingTips.add(tipBean);
        }

        Log.d(TAG, "----add tip -- " + mShowingTips.size() + ", --- " + tipBean.getType());

        return true;
    }

    public boolean isGeneralErrorType(String errorCode) {
        return getErrorTypeByCode(errorCode) != -1;
    }

    /**
     * 是否能弹框，同一类型的弹框同时只允许弹出一个
     * @param tipBean
     * @return
     */
    private boolean canShow(ErrorTipBean tipBean) {
        // 只有 mShowingTips 记录中不存在此类型的，才能添加到 mShowingTips 并显示
        if (mShowingTips.isEmpty() || tipBean.getType() == -1) {
            return true;
        } else {
            // Example: a type-2 tip is recorded for an Activity that has since finished, and a new
            // type-2 request arrives. isHostGone returns true and the stale record is removed. i
            // steps back so the element that shifted into its slot is not skipped, and with no
            // other type-2 match the method returns true.
            for (int i = 0; i < mShowingTips.size(); i++) {
                ErrorTipBean showing = mShowingTips.get(i);
                if (tipBean.getType() == showing.getType()) {
                    if (isHostGone(showing)) {
                        mShowingTips.remove(showing);
                        i--;
                        continue;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An untracked tip counts as alive (false). A collected context, or an Activity that is
     * finishing or destroyed, counts as gone. A live non-Activity context never counts as gone.
     */
    private boolean isHostGone(ErrorTipBean bean) {
        WeakReference<Context> ref = mTipContexts.get(bean);
        if (ref == null) {
            return false;
        }
        Context context = ref.get();
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /**
     * Called from the dismiss callback; returns false when the tip was never recorded (type -1) or
     * was already removed by canShow or removeCurrentErrorTip.
     */
    private boolean removeErrorTip(ErrorTipBean tipBean) {
        if (mShowingTips.isEmpty()) {
            return false;
        }
        if (mShowingTips.contains(tipBean)) {
            return mShowingTips.remove(tipBean);
        }
        return false;
    }

    public boolean removeCurrentErrorTip() {
        if (mShowingTips.isEmpty()) {
            return false;
        }
        ErrorTipBean tipBean = getCurrentErrorTip();
        if (tipBean == null) {
            return false;
        }
        // The record is removed before dismissing, so the dismiss callback's removeErrorTip finds
        // nothing and returns false instead of removing it twice.
        if (mShowingTips.remove(tipBean)) {
            tipBean.getErrorUI().dismiss();
            return true;
        }
        return false;
    }

    private ErrorTipBean getCurrentErrorTip() {
        if (!mShowingTips.isEmpty()) {
            return mShowingTips.get(mShowingTips.size() - 1);
        }
        return null;
    }

    public void onDestroy() {
        // After this the list is null, so call it only once the manager is no longer needed.
        mShowingTips.clear();
        mShowingTips = null;
    }

    private ErrorTipBean createErrorTipBean(Context context, String errorCode, String errorMsg) {
        ErrorTipBean tipBean = new ErrorTipBean();

        final int type = getErrorTypeByCode(errorCode);

        tipBean.setType(type);

        // Types 1 and 3 get both confirm and cancel labels, type 2 gets only a confirm label, and
        // every other type, including -1, shows the caller's errorMsg as the tip.
        switch (type) {
            case 1:
                tipBean.setErrorUI(new NetworkUnavailableTip());

                tipBean.setTip(context.getString(R.string.ty_network_unavailable_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.Help));
                tipBean.setCancelContent(context.getString(R.string.ty_alert_confirm));

                break;
            case 2:
                tipBean.setErrorUI(new CloudErrorTip());

                tipBean.setTip(context.getString(R.string.ty_network_request_fail_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.got_it));

                break;
            case 3:
                tipBean.setErrorUI(new CertificateErrorTip());

                tipBean.setTip(context.getString(R.string.ty_network_certificate_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.Help));
                tipBean.setCancelContent(context.getString(R.string.got_it));

                break;
            default:
                tipBean.setErrorUI(new UnusualErrorTip());

                tipBean.setTip(errorMsg);
                tipBean.setConfirmContent(context.getString(R.string.got_it));

                break;
        }

        return tipBean;
    }

    /**
     * Returns the same strings the tips use for types 1 to 3; any other type yields an empty
     * string rather than a caller-supplied message.
     */
    public String getErrorMessage(Context context, String code) {
        int type = getErrorTypeByCode(code);
        if (type == 3) {
            return context.getString(R.string.ty_network_certificate_dialog_tip);
        } else if (type == 1) {
            return context.getString(R.string.ty_network_unavailable_dialog_tip);
        } else if (type == 2) {
            return context.getString(R.string.ty_network_request_fail_dialog_tip);
        } else {
            return "";
        }
    }

    private int getErrorTypeByCode(String code) {
        return BusinessErrorHelper.getErrorTypeByCode(code);
    }
}
