/*
 * Shows an accept-or-refuse dialog for joining a family, set up through Builder, and reports the
 * outcome to an InvitationResultListener. Button clicks go to action, which asks
 * FamilyInvitationModel to process the invitation either by homeId or, when a share code was
 * given, by that code. The model replies through a SafeHandler that calls back into handleMessage
 * on this object. There the loading indicator is hidden, the listener is notified and error toasts
 * are shown; an accepted invitation also opens the device tab and switches the current family.
 */
package com.tuya.smart.family.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.family.model.impl.FamilyInvitationModel;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Family invitation class
 */
public final class InvitationDialog implements Handler.Callback {

    private static final String IS_EXIST_ALREADY = "USER_IS_IN_FAMILY_GROUP";
    private static final String TAG = InvitationDialog.class.getSimpleName();

    private Dialog dialog;
    /**
     * Held weakly so the dialog does not keep the Activity alive. dismissSelf also sets it to
     * null, which is why each use checks both the reference and its referent.
     */
    private WeakReference<Activity> context;
    private long homeId;
    private String homeName;
    private String invitationCode;
    private InvitationResultListener listener;
    /**
     * Set only on the homeId path of action. While it is still false, the dismiss listener reports
     * onDoNothing.
     */
    private boolean haveAction;

    private IFamilyInvitationModel model;

    /**
     * Runs for each model reply and hides any loading indicator that action showed. msg.obj is
     * cast to Result. Returning false lets the Handler's own handleMessage see the message too,
     * per Handler.Callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ProgressUtil.hideLoading();
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case FamilyInvitationModel.ACCPECT_SUCCESS:
                if (listener != null) {
                    listener.onAcceptSuccess(homeId);
                }
                goToNewFamily();
                break;
            case FamilyInvitationModel.ACCPECT_FAILED:
                if (listener != null) {
                    listener.onAcceptFailed(homeId);
                }
                if (result != null && context != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
            // Like the other toast branches this checks context.get() for null.
            case FamilyInvitationModel.ACCEPT_FAILED_BY_SHARE_CODE:
                // No listener method is called for share-code failures; they only produce a toast.
                if (result != null && context != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), result.getError());
                }
                break;
            case FamilyInvitationModel.REJECT_SUCCESS:
                if (listener != null) {
                    listener.onRejectSuccess(homeId);
                }
                break;
            case FamilyInvitationModel.REJECT_FAILED:
                if (listener != null) {
                    listener.onRejectFailed(homeId);
                }
                if (result != null && context != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Does nothing without a foreground Activity, so in that case the family is not switched
     * either. Otherwise it routes to the device tab, then asks AbsFamilyService, looked up by
     * interface name, to make homeId and homeName current.
     */
    private void goToNewFamily() {
        Activity activity = ActivityStackUtil.getForeActivity();
        if (activity == null) {
            return;
        }
        UrlRouter.execute(activity, "syteno://home?tab=ty_device");
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(
                AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.shiftCurrentFamily(homeId, homeName);
        }
    }

    /**
     * Private, so instances come only from Builder.with. The SafeHandler routes model messages
     * back to handleMessage.
     */
    private InvitationDialog(Activity ctx) {
        this.context = new WeakReference<>(ctx);
        model = new FamilyInvitationModel(ctx, new SafeHandler(ctx, this));
    }

    /**
     * Returns early if the dialog is already up, so repeated calls never stack dialogs. The string
     * lookups rely on the Activity check that Builder.checkParams makes first. Accept maps to
     * action(true) and refuse to action(false).
     */
    private void show() {
        L.i(TAG, "InvitationDialog show is called hom");
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (context == null) {
            throw new AssertionError();
        }

        String confirmStr = context.get().getString(R.string.invitation_confirm_detail);
        String content;
        content = String.format(confirmStr, homeName);
        String title = context.get().getString(R.string.invitation_confirm);
        String refuseText = context.get().getString(R.string.invitation_refuse);
        String acceptText = context.get().getString(R.string.invitation_accept);
        dialog = FamilyDialogUtils.showConfirmAndCancelDialog(context.get(), title, content, acceptText, refuseText, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                action(true);
            }

            @Override
            public void onCancelClick() {
                action(false);
            }
        });

        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog1) {
                    if (!haveAction && listener != null) {
                        listener.onDoNothing();
                    }
                }
            });
        }

        // Clear the copied share code from the clipboard
        if (!TextUtils.isEmpty(invitationCode)) {
            clearClipboard();
        }
    }

    public boolean isDialogShowing() {
        if (null != dialog && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only when a dialog exists. Clearing context afterwards makes later toasts in
     * handleMessage skip.
     */
    public void dismissSelf() {
        L.i(TAG, "dismissSelf is called --");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            context = null;
        }
    }

    /**
     * With a share code, both buttons go through joinFamilyByCode and return before haveAction is
     * set or loading is shown.
     */
    private void action(boolean isAccept) {
        if (!TextUtils.isEmpty(invitationCode)) {
            joinFamilyByCode(isAccept);
            return;
        }
        haveAction = true;
        ProgressUtil.showLoading(context.get(), "");

        model.processInvitation(homeId, isAccept);
    }

    /**
     * Refusing just closes the dialog without contacting the model.
     */
    private void joinFamilyByCode(boolean isAccept) {
        if (!isAccept) {
            dismissSelf();
        } else {
            model.processInvitationByShareCode(invitationCode);
        }
    }

    /**
     * Overwrites the primary clip with a single space so the share code no longer sits there. Any
     * exception is ignored.
     */
    private void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) MicroContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                ClipData clipData = ClipData.newPlainText(null, " ");
                clipboard.setPrimaryClip(clipData);
            } catch (Exception e) {
            }
        }

    }


    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * with must be called first, because every setter writes into the instance that with creates.
     */
    public static final class Builder {
        private InvitationDialog invitationDialog;

        private Builder() {
        }

        public Builder with(Activity ctx) {
            invitationDialog = new InvitationDialog(ctx);
            return this;
        }

        public Builder homeId(long homeId) {
            invitationDialog.homeId = homeId;
            return this;
        }

        public Builder homeName(String homeName) {
            invitationDialog.homeName = homeName;
            return this;
        }

        public Builder shareCode(String shareCode) {
            invitationDialog.invitationCode = shareCode;
            return this;
        }

        /**
         * Returns null and shows nothing when checkParams fails.
         */
        public InvitationDialog show() {
            if (checkParams()) {
                invitationDialog.show();
                return invitationDialog;
            } else {
                return null;
            }
        }

        public Builder listener(InvitationResultListener listener) {
            invitationDialog.listener = listener;
            return this;
        }

        /**
         * homeId defaults to 0, which passes the test when it is never set.
         */
        private boolean checkParams() {
            return invitationDialog.homeId >= 0 && invitationDialog.context != null && invitationDialog.context.get() != null
                    && !invitationDialog.context.get().isFinishing();
        }
    }
}
