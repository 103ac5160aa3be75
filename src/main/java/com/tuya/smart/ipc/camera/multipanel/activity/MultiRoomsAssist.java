/*
 * Drives the title text of the multi-camera screen and its room picker. updateData fills the title
 * from the presenter: for an IPC gateway it shows the gateway device's name with no drop-down
 * arrow, and otherwise it shows the chosen room, or the all-cameras label when no room is chosen,
 * with an arrow. Tapping the title opens a popup of the home's rooms, and picking one hands that
 * room to the presenter.
 */
package com.tuya.smart.ipc.camera.multipanel.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCHomeProxy;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.camera.multipanel.presenter.CameraMutliPanelPresenter;
import com.tuya.smart.ipc.camera.multipanel.windows.MultiRoomPopupWindow;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

public class MultiRoomsAssist {
    private final CameraMultiPageActivity mMultiActivity;
    private final CameraMutliPanelPresenter mPresenter;
    private TextView tvRoomName;
    private MultiRoomPopupWindow mRoomPopupWindow;
    /**
     * Assigned only on the non-gateway path of updateData, so until that path has run, tapping the
     * title shows nothing.
     */
    private HomeBean mHomeBean;
    private boolean isIPCGateWay;

    public MultiRoomsAssist(CameraMultiPageActivity activity, CameraMutliPanelPresenter presenter) {
        mMultiActivity = activity;
        mPresenter = presenter;
        findView();
        initListener();
    }

    public void updateData() {
        isIPCGateWay = mPresenter.isIPCGateWay();

        if (isIPCGateWay) {
            ITuyaIPCHomeProxy homeSDK = TuyaIPCSdk.getHomeProxy();
            if (homeSDK != null && !TextUtils.isEmpty(mMultiActivity.mDevId)) {
                DeviceBean deviceBean = homeSDK.getDataInstance().getDeviceBean(mMultiActivity.mDevId);
                if (deviceBean != null) {
                    tvRoomName.setText(deviceBean.getName());
                }
            }
            // Clears all compound drawables, so the gateway title has no arrow.
            tvRoomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        } else {
            mHomeBean = mPresenter.getHomeBean();
            RoomBean currentRoomBean = mPresenter.getRoomBean();
            tvRoomName.setText(currentRoomBean == null ? mMultiActivity.getString(R.string.ipc_multi_view_all_cam) : currentRoomBean.getName());
            tvRoomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.multi_title_icon_down, 0);
        }
    }

    /**
     * A configuration change only closes an open popup; the user must tap the title again to
     * reopen it.
     */
    public void updateConfiguration() {
        if (mRoomPopupWindow != null && mRoomPopupWindow.isShowing()) {
            mRoomPopupWindow.destroy();
        }
    }

    public void destroy() {
        if (mRoomPopupWindow != null && mRoomPopupWindow.isShowing()) {
            mRoomPopupWindow.destroy();
        }
    }

    private void findView() {
        tvRoomName = (TextView) mMultiActivity.findViewById(R.id.tv_room_name);
    }

    private void initListener() {
        RXClickUtils.clickView(tvRoomName, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View view) {
                // Any popup still showing is closed before a new one replaces the field.
                if (mRoomPopupWindow != null && mRoomPopupWindow.isShowing()) {
                    mRoomPopupWindow.destroy();
                }
                if (mHomeBean != null) {
                    mRoomPopupWindow = new MultiRoomPopupWindow(mMultiActivity, mHomeBean.getRooms(), new MultiRoomPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(RoomBean roomBean) {
                            // The room goes to the presenter before the popup is dismissed.
                            mPresenter.updateRoomBean(roomBean);
                            if (mRoomPopupWindow != null) {
                                mRoomPopupWindow.dismiss();
                            }
                        }
                    });
                    mRoomPopupWindow.show(mPresenter.getRoomBean(), tvRoomName);
                }
            }
        });
    }
}
