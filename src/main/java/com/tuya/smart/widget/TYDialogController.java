/*
 * Builds a dialog through chained setters. getInstance gives each controller its own
 * DialogDataBean, each setter writes one field of it and returns this, and show hands the bean to
 * a new TYDialog. The setters must run before show, and the bean is dropped when that dialog is
 * dismissed.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.tuya.smart.widget.bean.DialogBtnBean;
import com.tuya.smart.widget.bean.DialogDataBean;

import java.util.List;

/**
 * desc: ty_dialog 工具类，用于修改Dialog的data信息
 */
public class TYDialogController {

    /**
     * Per controller, so calling getInstance again does not replace the data of another
     * controller still being built.
     */
    private DialogDataBean bean;

    public static TYDialogController getInstance() {
        DialogDataBean dialogBean = new DialogDataBean();
        TYDialogController controller = new TYDialogController();
        controller.init(dialogBean);
        return controller;
    }

    private void init(DialogDataBean dialogBean) {
        bean = dialogBean;
    }

    public TYDialogController setTyThemeId(String id) {
        bean.tyThemeId = id;
        return this;
    }

    public TYDialogController setTitle(String title) {
        bean.title = title;
        return this;
    }

    public TYDialogController setContent(String content) {
        bean.content = content;
        return this;
    }

    public TYDialogController setListener(TYDialog.Callback callback) {
        bean.callback = callback;
        return this;
    }

    public TYDialogController setOperateTextList(List<DialogBtnBean> list) {
        bean.operateTextList = list;
        return this;
    }

    /**
     * The resource id and the Uri are kept in separate bean fields; setting one does not clear the
     * other.
     */
    public TYDialogController setHeadImage(int imgResId) {
        bean.imgResId = imgResId;
        return this;
    }

    public TYDialogController setHeadImage(Uri imgUri) {
        bean.uri = imgUri;
        return this;
    }


    public void show(Context context) {
        TYDialog dialog = new TYDialog(context);
        // setData runs before show so the dialog has its data when it appears. Calling show twice
        // before a dismissal passes the same bean to both dialogs.
        dialog.setData(bean);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears this controller's bean on dismiss, so setters on this controller afterwards
                // throw NullPointerException until getInstance is called again.
                bean = null;
            }
        });
        dialog.show();
    }
}
