/*
 * These are the calls a presenter makes on a settings list screen. It hands over the full row list
 * to show and toggles the loading state around its work. It also asks the screen to start
 * activities, passing a request code when a result should come back.
 */
package com.tuya.smart.camera.base.view;

import android.content.Intent;
import android.os.Handler;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A settings list screen as its presenter drives it.
 */
public interface IBaseListView {

    void updateSettingList(List<IDisplayableItem> list);

    void showLoading();

    void hideLoading();

    void gotoActivity(Intent intent);

    void gotoActivity(Intent intent, int requestCode);

    /**
     * Closes the screen a moment later, through the given handler.
     */
    void delayToFinish(Handler handler);
}
