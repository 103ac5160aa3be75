/*
 * Edits one room through RoomSetttingPresenter. The intent's "roomBean", "homeId" and "allDevices"
 * feed getRoomDevices, which answers with the devices in the room and those outside it. The list
 * shows the in-room devices first, ticked. Save splits the rows by tick into in and out lists for
 * the presenter, and the page closes on success. Renaming goes through the presenter, and only
 * success updates the room and its shown name.
 */
package com.tuya.smart.family.main.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.main.view.api.view.IRoomSettingView;
import com.tuya.smart.family.presenter.RoomSetttingPresenter;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One room (route "room_setting"): its name, renamed through a dialog, and the home's devices,
 * those in the room checked; saving moves the checked ones into it.
 */
public class RoomSettingActivity extends BaseActivity implements IRoomSettingView {

    private RoomSetttingPresenter mPresenter;
    private TRoomBean mRoom;
    private TextView mName;
    private ListView mDeviceList;
    private ArrayAdapter<String> mAdapter;
    private final List<DeviceInRoomBean> mDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_room_manage_title);
        // Must be present, since its name is read right below.
        mRoom = (TRoomBean) getIntent().getSerializableExtra("roomBean");
        mName = findViewById(R.id.tv_room_name);
        mName.setText(mRoom.getName());
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename();
            }
        });
        mDeviceList = findViewById(R.id.lv_room_devices);
        // Multiple choice, so each device's tick says whether it belongs in the room.
        mDeviceList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        mDeviceList.setAdapter(mAdapter);
        findViewById(R.id.btn_room_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DeviceInRoomBean> in = new ArrayList<>();
                List<DeviceInRoomBean> out = new ArrayList<>();
                for (int i = 0; i < mDevices.size(); i++) {
                    (mDeviceList.isItemChecked(i) ? in : out).add(mDevices.get(i));
                }
                mPresenter.save(mRoom, in, out);
            }
        });
        // Created after the views and the save listener, then asked for the devices; a missing
        // homeId extra reads as 0.
        mPresenter = new RoomSetttingPresenter(this, this);
        mPresenter.getRoomDevices(mRoom, getIntent().getLongExtra("homeId", 0),
                (ArrayList<DeviceInRoomBean>) getIntent().getSerializableExtra("allDevices"));
    }

    private void rename() {
        FamilyDialogUtils.showInputDialog(this, getString(R.string.family_room_name), "", "",
                mRoom.getName(), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String text) {
                        // The room's name changes only in updateRoomSuc, after the presenter
                        // succeeds.
                        mPresenter.updateRoom(mRoom, text);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void updateData(List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> notInRoom) {
        mDevices.clear();
        mAdapter.clear();
        // Null lists count as empty.
        if (inRoom != null) {
            mDevices.addAll(inRoom);
        }
        // The number of in-room devices; rows below this index are ticked. With 2 devices in the
        // room and 3 outside, rows 0 and 1 are ticked and rows 2 to 4 are not.
        int checked = mDevices.size();
        if (notInRoom != null) {
            mDevices.addAll(notInRoom);
        }
        for (int i = 0; i < mDevices.size(); i++) {
            mAdapter.add(mDevices.get(i).getName());
            mDeviceList.setItemChecked(i, i < checked);
        }
    }

    @Override
    public void updateRoomSuc(String value) {
        mRoom.setName(value);
        mName.setText(value);
    }

    @Override
    public void saveSuc() {
        finish();
    }

    @Override
    public void saveError(String errorCode, String errorMsg) {
        // Shows errorMsg, the second argument.
        ToastUtil.showToast(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
