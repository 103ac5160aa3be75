/*
 * Adds a helper that builds a confirm-and-cancel dialog from only a title and a message, filling
 * the remaining arguments of the inherited overload.
 */
package com.tuya.smart.camera.wifiswitch.utils;

import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CameraFamilyDialogUtils extends FamilyDialogUtils {
    /**
     * Passes the ty_cancel string resource, an empty string, true, and a listener whose confirm
     * and cancel handlers both return true, and returns the Dialog from the base method.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message) {
        return showConfirmAndCancelDialog(context, title, message, context.getResources().getString(R.string.ty_cancel), "", true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });
    }
}
