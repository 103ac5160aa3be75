/*
 * Lists the doorbell ring-tune choice under a digital chime heading. The current tune is read from
 * the camera manager and formatted into the row's description. A click posts the click message
 * whose payload is the part of the clicked id that follows this row's id length. The row is shown
 * only for ring devices whose camera supports ring sounds.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDoorBellRingSounds extends DevFunc {
    private ITuyaMqttCameraDeviceManager mISyteNoCamera;
    private boolean mIsRing;

    public FuncDoorBellRingSounds(ITuyaMqttCameraDeviceManager syteNoCamera, int msgClick, boolean isRing) {
        super(msgClick);
        this.mISyteNoCamera = syteNoCamera;
        this.mIsRing = isRing;
    }

    @Override
    public String getId() {
        return "FuncDoorBellRingSounds";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();

        // The manager's value is cast to String, so it must be a String or null; String.format
        // turns a null into the text "null".
        String ringSounds = (String)mISyteNoCamera.getDoorBellRingSounds();
        String des = String.format(context.getString(R.string.ipc_doorbell_bell_title),ringSounds);

        IDisplayableItem button = DelegateUtil.generateCheckClickItem(FuncDoorBellRingSounds.this.getId(), context.getString(getNameResId()), des, NormaItem.LOCATE.MIDDLE,CheckClickItem.CHECK_STATUS.NONE, true);
        // The heading has an empty id and is added before the button so it sits above it.
        mData.add(DelegateUtil.generateTitleItem("",context.getString(R.string.ipc_chime_type_digital)));
        mData.add(button);

        return mData;
    }

    /**
     * id must be at least as long as getId(); substring drops that many leading characters without
     * checking that they match. For example, an id equal to "FuncDoorBellRingSounds" gives an
     * empty payload, and any characters after it are passed on.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE op, boolean extraInfo, Handler handler) {
        Message message = new Message();
        message.what = mMsgClick;
        message.obj = id.substring(getId().length());
        handler.sendMessage(message);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_ring_tune_select;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportDoorBellRingSounds() && mIsRing;
    }
}
