/*
 * Shows a single-choice alert for an AlertPickBean and reports through AlertPickCallBack, with the
 * key at the marked row or a cancel. The rows show the bean's titles when they match the keys one
 * for one, and otherwise the keys themselves, so row i always stands for keys.get(i).
 */
package com.tuya.smart.panel_webview.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.syteno.stencil.bean.AlertPickBean;

import java.util.List;

/**
 * The web panel's choice dialog: one of the bean's keys (shown by their texts, the chosen one
 * marked); OK answers the marked key, Cancel or going back answers cancel.
 */
public class AlertPickDialog {

    public interface AlertPickCallBack {
        void confirm(String selectValue);

        void cancel();
    }

    public static void showAlertPickDialog(Activity activity, AlertPickBean bean, final AlertPickCallBack callBack) {
        final List<String> keys = bean.getKeys();
        List<String> titles = bean.getTitles() != null && bean.getTitles().size() == keys.size() ? bean.getTitles() : keys;
        // A one-element array lets the click lambdas change it. A selected value not among the
        // keys gives -1, so no row starts marked.
        final int[] chosen = {keys.indexOf(bean.getSelected())};
        new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setSingleChoiceItems(titles.toArray(new String[0]), chosen[0], (dialog, which) -> chosen[0] = which)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // If no row was ever marked (still -1), OK answers cancel instead of a key.
                    if (chosen[0] >= 0) {
                        callBack.confirm(keys.get(chosen[0]));
                    } else {
                        callBack.cancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callBack.cancel())
                .setOnCancelListener(dialog -> callBack.cancel())
                .show();
    }
}
