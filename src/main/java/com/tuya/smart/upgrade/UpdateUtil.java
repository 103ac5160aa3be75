/*
 * Turns an update offer or a stored update into a shown NewUpdateDialog. The download prompt
 * reports its closing to UpdateService and to an optional listener. The install prompt points the
 * dialog at the local package when one exists and passes its dismiss listener on unchanged.
 */
package com.tuya.smart.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.dialog.NewUpdateDialog;
import com.tuya.smart.upgrade.service.UpdateService;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;

import java.io.File;

/**
 * Shows the app update prompts.
 */
public class UpdateUtil {

    public interface UpdateDownloadDialogListener {
        void onCancel();

        void onSubmit(UpdateBean updateBean);
    }

    /**
     * Offers an update that is not downloaded yet; closing the prompt tells the listener and the
     * update tip listeners.
     */
    public static NewUpdateDialog showDonwloadDialog(Context context, UpdateBean updateBean,
                                                     final UpdateDownloadDialogListener listener) {
        NewUpdateDialog dialog = new NewUpdateDialog(context, updateBean, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // UpdateService listeners are told first, on every dismissal, whether or not a
                // listener was given.
                UpdateService.notifyAllListener();
                // The listener may be null, as in TYRCTUpdateUtil.check.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Offers a downloaded update; its button opens the downloaded package.
     */
    public static NewUpdateDialog showInstallDialog(Context context, UpdateDO updateDO,
                                                    DialogInterface.OnDismissListener listener) {
        UpdateBean bean = new UpdateBean();
        bean.setVersion(updateDO.version);
        bean.setTitle(updateDO.title);
        bean.setMessage(updateDO.message);
        bean.setUpgradeLevel(updateDO.upgradeLevel);
        bean.setUrl(updateDO.filePath == null ? updateDO.url : Uri.fromFile(new File(updateDO.filePath)).toString());
        // The dismiss listener goes straight to the dialog, so unlike showDonwloadDialog this
        // prompt does not notify UpdateService.
        NewUpdateDialog dialog = new NewUpdateDialog(context, bean, listener);
        dialog.show();
        return dialog;
    }
}
