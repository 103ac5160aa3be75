/*
 * Describes a loading toast configured by chained setters, each returning the controller, then
 * shown with a Context and dismissed.
 */
package com.tuya.smart.widget.loading.api;

import android.content.Context;

public interface ITYLoadingToastController {

    ITYLoadingToastController setTips(String tip);

    ITYLoadingToastController setDismissTime(int time);

    ITYLoadingToastController setThemeId(String themeId);

    void dismiss();

    void show(Context context);
}
