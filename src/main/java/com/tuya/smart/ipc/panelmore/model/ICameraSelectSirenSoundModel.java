/*
 * Adds the row list, a per-id operation, and choiceRingSongs, which takes the siren sound as a raw
 * DP value string, not a mode type, together with an Android Handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.os.Handler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraSelectSirenSoundModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

    void choiceRingSongs(String sirenSoundDpValue, Handler handler);
}
