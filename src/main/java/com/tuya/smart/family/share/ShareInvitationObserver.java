/*
 * Watches the clipboard for a shared family invitation code and, once the family behind it is
 * known, offers to join it in a dialog. When checkClipboard is called, the process-wide singleton
 * reads the first clip item and keeps the extracted code in shareCode. It then asks the model for
 * that family's details. The reply comes back as a Message through the SafeHandler to
 * handleMessage, which opens the dialog on the foreground activity with the stored code, unless
 * this observer's dialog is already showing.
 */
package com.tuya.smart.family.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.model.IShareInvitationModel;
import com.tuya.smart.family.model.impl.ShareInvitationModel;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.utils.ActivityStackUtil;

public class ShareInvitationObserver implements Handler.Callback{
  private static final String TAG = "ShareInvitationObserver";

  /**
   * Bound to a handler that calls back into this object, so model results arrive in handleMessage.
   */
  IShareInvitationModel model;
  /**
   * The last dialog shown, checked so a new result does not open a second dialog while one is
   * still on screen.
   */
  private InvitationDialog mDialog;

  private static final class InstanceHolder {
    private static final ShareInvitationObserver INSTANCE = new ShareInvitationObserver();
  }

  /**
   * The most recent code read from the clipboard. The dialog reads it when it is built, so a later
   * check replaces the code offered.
   */
  private String shareCode;

  public static ShareInvitationObserver getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private ShareInvitationObserver() {
  }

  public void checkClipboard() {
    // Nothing is read from the clipboard while no user is logged in.
    if (!TuyaHomeSdk.getUserInstance().isLogin()) {
      return;
    }
    try {
      ClipboardManager systemService = (ClipboardManager) MicroContext.getApplication()
              .getSystemService(Context.CLIPBOARD_SERVICE);
      if (systemService != null) {
        ClipData primaryClip = systemService.getPrimaryClip();
        if (primaryClip != null) {
          // Only the first clip item is inspected; any further items are ignored.
          ClipData.Item dataAt = primaryClip.getItemAt(0);
          if (dataAt != null) {
            if (dataAt.getText() != null) {
              String s = dataAt.getText().toString();
              // Null unless the text holds a '#'-wrapped alphanumeric code, so ordinary copied
              // text never triggers a request.
              String invitationCode = InviteCodeFormatHelper.getInvitationCode(s);
              L.d(TAG, "-invitationCode-" + invitationCode);
              if (invitationCode != null) {
                shareCode = invitationCode;
                // The model is created once with the application, not an activity, and reused on
                // later checks.
                if (model == null) {
                  model = new ShareInvitationModel(MicroContext.getApplication(),
                      new SafeHandler(this));
                }
                L.d(TAG, "-shareCode-" + shareCode);
                model.getInvitationFamilyInfo(invitationCode);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // Any failure while reading the clipboard or starting the request is logged and swallowed,
      // so the caller carries on.
      L.e(TAG, "" + e);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Every message is cast to a Result, but only the family-info message is acted on.
    Result result = (Result) msg.obj;
    // 273: family info for the invitation code was loaded
    if (273 == msg.what) {
      InviteFamilyInfoBean homeInfoBean = (InviteFamilyInfoBean) result.getObj();
      if (homeInfoBean != null) {
        if (mDialog == null || !mDialog.isDialogShowing()) {
          showInvitationDialog(homeInfoBean);
        }
      }
    }
    // Returning false tells the Handler that this callback did not fully consume the message.
    return false;
  }


  /**
   * Builds the join dialog from the family's id and name plus the stored shareCode. After
   * acceptance succeeds, the dialog dismisses itself but the reference stays, so the showing check
   * decides whether the next one opens.
   */
  private void showInvitationDialog(InviteFamilyInfoBean homeInfoBean) {
    mDialog = InvitationDialog.newBuilder()
        .with(ActivityStackUtil.getForeActivity())
        .homeId(homeInfoBean.getGroupId())
        .homeName(homeInfoBean.getGroupName())
        .shareCode(shareCode)
        .listener(new InvitationResultListener() {
          @Override
          public void onAcceptSuccess(long homeId) {
            if (mDialog != null) {
              mDialog.dismissSelf();
            }
          }
        })
        .show();
  }
}
