/*
 * Edits a family's name, location and default rooms, then hands them to AddFamilyPresenter. It
 * asks for a create when no family came in the intent, and otherwise for an update of that
 * family's home id. The presenter fills the room list through notifyDataChange, reads it back
 * through getData and sets the location through setLocation. On success the page closes with
 * RESULT_OK; a failure shows a toast.
 */
package com.tuya.smart.family.main.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.main.view.api.view.IAddFamilyView;
import com.tuya.smart.family.presenter.AddFamilyPresenter;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a family (route "add_family"), or completes the one handed in: its name and the rooms
 * checked among the default ones.
 */
public class AddFamilyActivity extends BaseActivity implements IAddFamilyView {

    private AddFamilyPresenter mPresenter;
    private FamilyBean mFamily;
    private EditText mName;
    private ListView mRoomList;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in the same order as the list rows, so row i's checked state belongs to mRooms.get(i).
     */
    private final List<RoomCheckBean> mRooms = new ArrayList<>();
    /**
     * Stays empty, and the coordinates stay zero, until the family handed in or setLocation
     * supplies them.
     */
    private String mAddress = "";
    private double mLat;
    private double mLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_add_title);
        // Arrives through the route's bundle copied into the intent; it is null when the page was
        // opened to create a family.
        mFamily = (FamilyBean) getIntent().getSerializableExtra(FamilyManageActivity.EXTRA_FAMILY);
        mName = findViewById(R.id.et_family_name);
        if (mFamily != null) {
            mName.setText(mFamily.getFamilyName());
            mLat = mFamily.getLat();
            mLon = mFamily.getLon();
            mAddress = mFamily.getAddress();
        }
        mRoomList = findViewById(R.id.lv_family_rooms);
        // Multiple choice lets each default room be ticked on its own; save reads those ticks.
        mRoomList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        mRoomList.setAdapter(mAdapter);
        findViewById(R.id.btn_family_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Created last, so the views it may call back into already exist; the flag tells it
        // whether a family was handed in.
        mPresenter = new AddFamilyPresenter(this, this, mFamily != null);
    }

    private void save() {
        String name = mName.getText().toString().trim();
        // A blank or all-space name saves nothing and shows no message.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        List<String> rooms = new ArrayList<>();
        // Collects the names of ticked rows: rows 0 and 2 ticked out of three gives those two
        // names, and no ticks gives an empty list.
        for (int i = 0; i < mRooms.size(); i++) {
            if (mRoomList.isItemChecked(i)) {
                rooms.add(mRooms.get(i).name);
            }
        }
        if (mFamily == null) {
            // Longitude is passed before latitude in both calls.
            mPresenter.createFamily(name, mLon, mLat, mAddress, rooms);
        } else {
            mPresenter.updateFamily(mFamily.getHomeId(), name, mLon, mLat, mAddress, rooms, true);
        }
    }

    @Override
    public List<RoomCheckBean> getData() {
        return mRooms;
    }

    @Override
    public void notifyDataChange(List<RoomCheckBean> list) {
        // Copied first because, if the presenter hands back the list getData returned, that list
        // is mRooms itself, and clearing mRooms would empty it before it is copied back.
        List<RoomCheckBean> rooms = new ArrayList<>(list);
        mRooms.clear();
        mRooms.addAll(rooms);
        mAdapter.clear();
        for (int i = 0; i < mRooms.size(); i++) {
            mAdapter.add(mRooms.get(i).name);
            // Each row's tick starts from the room's sel flag.
            mRoomList.setItemChecked(i, mRooms.get(i).sel);
        }
    }

    @Override
    public void setLocation(String address, double lat, double lng) {
        mAddress = address;
        mLat = lat;
        // The lng argument goes to mLon, which save sends as the longitude.
        mLon = lng;
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void updateSuc(FamilyBean familyBean) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void createFail(String errorCode, String errorMsg) {
        // the presenter hands the error's message first
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void updateFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void getDefaultRoomFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
