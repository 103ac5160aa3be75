/*
 * Lists one family's rooms through RoomManagePresenter, reloading them on each resume and after a
 * delete. The presenter also delivers the home's devices through getDevTypeData. A tapped room
 * hands a copy of those devices, with the room and the family, to the presenter's gotoRoomSetting.
 * The add button opens AddRoomActivity with the home id, while saveSuc and getDefaultFamilySuc do
 * nothing.
 */
package com.tuya.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.main.view.api.view.IRoomManageView;
import com.tuya.smart.family.presenter.RoomManagePresenter;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A family's rooms (route "room_manage"): a tapped room opens its page, a long press removes it,
 * the add button opens the page of a new room.
 */
public class RoomManageActivity extends BaseActivity implements IRoomManageView {

    private RoomManagePresenter mPresenter;
    private FamilyBean mFamily;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in the same order as the rows, so positions from clicks index this list.
     */
    private final List<TRoomBean> mRooms = new ArrayList<>();
    /**
     * Stays empty until getDevTypeData arrives; a room tapped before then gets no devices.
     */
    private final ArrayList<DeviceInRoomBean> mAllDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_room_manage_title);
        // The family must be in the intent; its home id is read below without a null check.
        mFamily = (FamilyBean) getIntent().getSerializableExtra(FamilyManageActivity.EXTRA_FAMILY);
        mPresenter = new RoomManagePresenter(this, this, mFamily.getHomeId());
        ListView list = findViewById(R.id.lv_family_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes with no prompt here; success reloads the rooms through deleteRoomSuc.
                mPresenter.deleteRoom(mFamily.getHomeId(), mRooms.get(position));
                // Returning true consumes the long press, so the same touch doesn't also fire the
                // click that opens the room.
                return true;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes a copy, so a later getDevTypeData that clears mAllDevices can't change
                // the list already handed over.
                mPresenter.gotoRoomSetting(mRooms.get(position), mFamily, new ArrayList<>(mAllDevices));
            }
        });
        Button add = findViewById(R.id.btn_family_add);
        add.setText(R.string.family_room_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddRoomActivity reads EXTRA_HOME_ID, and this page picks up the new room in
                // onResume on return.
                startActivity(new Intent(RoomManageActivity.this, AddRoomActivity.class)
                        .putExtra(AddRoomActivity.EXTRA_HOME_ID, mFamily.getHomeId()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a room added or renamed, or its devices moved, in the pages above shows on return
        mPresenter.getRoomList(mFamily.getHomeId());
    }

    @Override
    public void updateData(List<TRoomBean> list) {
        mRooms.clear();
        mAdapter.clear();
        if (list != null) {
            mRooms.addAll(list);
            for (TRoomBean room : list) {
                mAdapter.add(room.getName());
            }
        }
    }

    @Override
    public void deleteRoomSuc() {
        // Reloads from the presenter instead of removing the row, so the rows and mRooms stay in
        // step.
        mPresenter.getRoomList(mFamily.getHomeId());
    }

    @Override
    public void deleteRoomFail(String errorCode, String errorMsg) {
        // the presenter hands the error's message first
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void getRoomListFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void saveFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void saveSuc() {
    }

    @Override
    public void getDefaultFamilySuc(FamilyBean familyBean) {
    }

    @Override
    public void getDevTypeData(List<DeviceInRoomBean> list) {
        mAllDevices.clear();
        if (list != null) {
            mAllDevices.addAll(list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
