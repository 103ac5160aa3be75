/*
 * Lets the user choose the room a device or group belongs to. The ids come from intent extras:
 * devId, groupId and the current room. The presenter then loads the rooms and calls
 * updateRoomList, which builds RoomInfoBean rows with the current room preselected. Taps go to
 * updateData, which keeps at most one row selected. The toolbar save button asks the presenter to
 * assign the target to the checked room, or to remove it from its current room when nothing is
 * checked. A groupId of -1 means the target is a device.
 */
package com.tuya.device.base.info.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.device.base.info.R;
import com.tuya.device.base.info.adapter.ConfigDevicePostionAdapter;
import com.tuya.device.base.info.bean.RoomInfoBean;
import com.tuya.device.base.info.presenter.ConfigPositionPresenter;
import com.tuya.device.base.info.view.IConfigRoomDevView;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备位置设置页面
 *
 */
public class ConfigPositionActivity extends BaseActivity implements IConfigRoomDevView {

    private RecyclerView mRecyclerView;
    private ConfigDevicePostionAdapter mAdapter;
    private static final String TAG = "ConfigPositionActivity";
    private ConfigPositionPresenter mPresenter;
    private List<RoomInfoBean> mRoomInfoList;
    private View noRoomView;
    public final static int INTENT_ACTION_CONFIG_DEVICE_POSITION = 1005;
    public final static int INTENT_ACTION_CONFIG_GROUP_POSITION = 1006;
    public final static String INTENT_ACTION_DEVICEID="intent_action_deviceid";
    public final static String INTENT_ACTION_GROUPID="intent_action_groupid";
    public final static String INTENT_ACTION_ROOMID="intent_action_roomid";
    public final static String INTENT_ACTION_ROOMNAME="intent_action_roomname";
    private String devId;
    private long groupId;
    private long currentRoomId;
    /**
     * -1 means no room chosen. checkedRoomId, checkedRoomName and hasChecked together describe the
     * selected row and are set by updateRoomList and updateData.
     */
    private long checkedRoomId = -1;
    private boolean hasChecked;
    /**
     * Only a tap in updateData sets this; a room preselected in updateRoomList leaves it null.
     */
    private String checkedRoomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_config_device_postion);
        initToolbar();
        initMenu();
        initView();
        initAdapter();
        initPresenter();
        initData();
    }

    private void initData(){
        mRoomInfoList =new ArrayList<>();
        mPresenter.getRoomList();
    }

    private void initPresenter(){
        mPresenter = new ConfigPositionPresenter(this,this);
    }

    private void initMenu() {
        setTitle(getString(R.string.device_position));

        //保存设备所设置的位置
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a row checked, the target goes to checkedRoomId with its name: the group
                // call when groupId is set, else the device call. When the checked room equals the
                // current room, finish() is also called.
                if (hasChecked) {
                    if(checkedRoomId == currentRoomId){
                        finish();
                    }
                    if (groupId!=-1){
                        mPresenter.setGroupToRoom(checkedRoomId,groupId,checkedRoomName);
                    }else {
                        mPresenter.setDeviceToRoom(checkedRoomId,devId,checkedRoomName);
                    }
                } else {
                    // With nothing checked and no current room there is nothing to undo, so the
                    // page closes. Otherwise the target is removed from currentRoomId with an
                    // empty name.
                    if (currentRoomId == -1) {
                        finish();
                    }else {
                        if (groupId!=-1){
                            mPresenter.removeGroupFromRoom(currentRoomId,groupId,"");
                        }else {
                            mPresenter.removeDeviceFromRoom(currentRoomId,devId,"");
                        }
                    }
                }
            }
        }).setContentDescription(getString(R.string.auto_test_location_save));;

        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView(){
        noRoomView =findViewById(R.id.ll_no_room);
        mRecyclerView=(RecyclerView) findViewById(R.id.rv_recycler_rooms);
        Intent  intent=getIntent();
        Bundle bundle=intent.getExtras();
        devId = bundle.getString(INTENT_ACTION_DEVICEID);
        // Missing extras default to -1, the sentinel for both "not a group" and "no current room".
        groupId=  bundle.getLong(INTENT_ACTION_GROUPID,-1);
        currentRoomId =bundle.getLong(INTENT_ACTION_ROOMID,-1);

    }

    private void initAdapter(){
        mAdapter = new ConfigDevicePostionAdapter(this,new ArrayList<RoomInfoBean>());
        mAdapter.setOnItemClickListener(new ConfigDevicePostionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                    updateData(postion);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        // Sets zero offsets for every item, so this decoration adds no spacing between rows.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0,0,0,0);
            }
        });

    }

    @Override
    public void updateRoomList(List<RoomBean> roomBeanList) {
        // A null or empty list shows the no-room placeholder and hides the RecyclerView; the
        // adapter is still updated below.
        if (roomBeanList==null||roomBeanList.size()==0){
            noRoomView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        if (roomBeanList!=null){
            for (RoomBean room:roomBeanList){
                RoomInfoBean roomInfoBean=new RoomInfoBean();
                roomInfoBean.setRoomId(room.getRoomId());
                roomInfoBean.setRoomName(room.getName());
                // Example: currentRoomId 7 and rooms 5 and 7 give row 7 selected, hasChecked true
                // and checkedRoomId 7. Saving without a tap then takes the "same room" path.
                if(currentRoomId == roomInfoBean.getRoomId()){
                    roomInfoBean.setSelected(true);
                    hasChecked = true;
                    checkedRoomId = currentRoomId;
                }else {
                    roomInfoBean.setSelected(false);
                }
                mRoomInfoList.add(roomInfoBean);
            }
        }
        mAdapter.setData(mRoomInfoList);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Example: row 7 selected, tap row 5: row 5 becomes selected, row 7 is cleared and
     * checkedRoomId becomes 5. Tapping the selected row again deselects it and leaves hasChecked
     * false. Save then ignores checkedRoomId and takes the removal path.
     */
    public void updateData(int position){
        hasChecked = false;
        for (int i=0;i<mRoomInfoList.size();i++){
            RoomInfoBean roominfo=mRoomInfoList.get(i);
            if (i!=position){
                roominfo.setSelected(false);
            }else {
                roominfo.setSelected(!roominfo.isSelected());
                if(roominfo.isSelected()){
                    checkedRoomId = roominfo.getRoomId();
                    checkedRoomName = roominfo.getRoomName();
                    hasChecked = true;
                }
            }
        }
        mAdapter.setData(mRoomInfoList);
        mAdapter.notifyDataSetChanged();
    }


}
