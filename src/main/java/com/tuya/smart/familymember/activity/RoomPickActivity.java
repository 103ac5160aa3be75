/*
 * Lists a home's rooms with a check for each, so a member's room rights can be picked.
 * RoomPickModel loads and saves the rooms and answers through a SafeHandler bound to
 * handleMessage. A member id of 0 means the member does not exist yet: saving then skips the model
 * and only returns the checked rooms to the caller. Either way, the page finishes with RESULT_OK
 * and the rooms under "extra_args_auth_rooms".
 */
package com.tuya.smart.familymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.familymember.adapter.RoomPickAdapter;
import com.tuya.smart.familymember.model.impl.RoomPickModel;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

/**
 * The rooms a member may control, checked in a list; saved for the member (none yet when adding
 * one: then only handed back) and returned to the rights page.
 */
public class RoomPickActivity extends BaseActivity implements Handler.Callback {

    private RoomPickModel mModel;
    private RoomPickAdapter mAdapter;
    private long mHomeId;
    private long mMemberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_pick);
        // Both ids default to 0 when the extras are missing. A member id of 0 selects the
        // hand-back-only path on save.
        mHomeId = getIntent().getLongExtra("extra_args_home_id", 0);
        mMemberId = getIntent().getLongExtra("extra_args_member_id", 0);
        mAdapter = new RoomPickAdapter(this);
        RecyclerView list = findViewById(R.id.rv_room_pick);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        mModel = new RoomPickModel(this, new SafeHandler(this, this));
        findViewById(R.id.btn_room_pick_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no member yet there is nothing to save for, so the checked rooms go
                // straight back to the caller.
                if (mMemberId == 0) {
                    back(mAdapter.getSelectedRoomAuthBeans());
                } else {
                    mModel.saveRoomAuthData(mHomeId, mMemberId, mAdapter.getSelectedRoomAuthBeans());
                }
            }
        });
        mModel.requestRoomData(mHomeId, mMemberId);
    }

    private void back(List<RoomAuthBean> rooms) {
        // The list is copied into an ArrayList because the intent extra takes that type.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_args_auth_rooms", new java.util.ArrayList<>(rooms)));
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message carries a Result in obj. Codes other than the two success codes are
        // treated as failures and shown through getError.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case RoomPickModel.WHAT_GET_ROOM_SUC:
                List<RoomAuthBean> rooms = (List<RoomAuthBean>) result.getObj();
                // When the caller sends an earlier choice, it replaces the loaded rights. For
                // example, picked ids {3, 7} with rooms 3, 5 and 7 check rooms 3 and 7 and uncheck
                // room 5.
                long[] picked = getIntent().getLongArrayExtra("extra_args_selections");
                if (picked != null) {
                    for (RoomAuthBean room : rooms) {
                        // Clearing first matters: without it, a room that was saved as allowed but
                        // is not in the picked ids would stay checked.
                        room.setAuth(false);
                        for (long id : picked) {
                            if (id == room.getRoomId()) {
                                room.setAuth(true);
                            }
                        }
                    }
                }
                // The adapter gets rows built from the adjusted beans, then is told to redraw.
                mAdapter.setRoomItems(RoomPickAdapter.get(this, rooms));
                mAdapter.notifyDataSetChanged();
                return true;
            case RoomPickModel.WHAT_SAVE_ROOM_SUC:
                back((List<RoomAuthBean>) result.getObj());
                return true;
            // Failures of both loading and saving land here; the page stays open after the toast.
            default:
                ToastUtil.showToast(this, result.getError());
                return true;
        }
    }
}
