/*
 * Shows one family from the intent and drives FamilySettingPresenter. On each resume it reloads
 * the members and reads the room count from the SDK's HomeBean. The member list sets mMe, the
 * signed-in user's membership matched by uid. mMe decides the role passed to the presenter,
 * whether the add-member button shows, and whether the bottom button leaves or removes the family.
 * Rename, member changes and invitations call back here to refresh the name or the members.
 */
package com.tuya.smart.family.main.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.main.view.api.view.IFamilySettingView;
import com.tuya.smart.family.presenter.FamilySettingPresenter;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One family's settings: its name (renamed through a dialog), its rooms' page, its members (a
 * member's page; adding one), and removing it (the owner) or leaving it (a member).
 */
public class FamilySettingActivity extends BaseActivity implements IFamilySettingView {

    private FamilySettingPresenter mPresenter;
    private FamilyBean mFamily;
    /**
     * Null until updateData finds the signed-in user's uid among the members.
     */
    private MemberBean mMe;
    private TextView mName;
    private TextView mRooms;
    private ArrayAdapter<String> mMembers;
    /**
     * Kept in the same order as the member rows, so a tapped position picks its MemberBean.
     */
    private final List<MemberBean> mMemberList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_setting_title);
        // The family must be in the intent; the lines below read it without a null check.
        mFamily = (FamilyBean) getIntent().getSerializableExtra(FamilyManageActivity.EXTRA_FAMILY);
        mPresenter = new FamilySettingPresenter(this, this);
        mName = findViewById(R.id.tv_family_name);
        mName.setText(mFamily.getFamilyName());
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename();
            }
        });
        mRooms = findViewById(R.id.tv_family_rooms);
        // The count starts from the family handed in; onResume and getDefaultFamilySuc replace it
        // later.
        mRooms.setText(getString(R.string.family_setting_rooms, mFamily.getRooms() == null ? 0 : mFamily.getRooms().size()));
        mRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoRoomManage(mFamily);
            }
        });
        findViewById(R.id.btn_family_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a known member whose role isn't owner leaves; an owner, or a page whose own
                // membership hasn't loaded yet, removes the family.
                if (mMe != null && mMe.getRole() != FamilySettingPresenter.TY_HOME_ROLE_TYPE_OWNER) {
                    mPresenter.leaveFamily(mFamily.getHomeId(), mMe.getMemberId());
                } else {
                    mPresenter.removeFamily(mFamily.getHomeId());
                }
            }
        });
        mMembers = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView members = findViewById(R.id.lv_family_members);
        members.setAdapter(mMembers);
        members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberBean member = mMemberList.get(position);
                // an owner or administrator may remove another member
                mPresenter.showFamilyMember(member, mFamily, isManager() && member != mMe, myRole());
            }
        });
        findViewById(R.id.btn_family_add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myRole() falls back to the member role until the members load.
                mPresenter.addMember(mFamily, myRole());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a member renamed, added or removed in the pages above shows on return
        mPresenter.getMembers(mFamily.getHomeId());
        // and so do the rooms added or deleted on the rooms' page
        HomeBean home = TuyaHomeSdk.newHomeInstance(mFamily.getHomeId()).getHomeBean();
        // With no HomeBean, the count keeps its previous text.
        if (home != null) {
            updateRoomCount(home.getRooms() == null ? 0 : home.getRooms().size());
        }
    }

    private int myRole() {
        // Returns the member role while mMe is unknown.
        return mMe == null ? FamilySettingPresenter.TY_HOME_ROLE_TYPE_MEMBER : mMe.getRole();
    }

    private boolean isManager() {
        // Roles numbered at or above the admin value count as managers; while mMe is unknown this
        // is false.
        return myRole() >= FamilySettingPresenter.TY_HOME_ROLE_TYPE_ADMIN;
    }

    private void rename() {
        FamilyDialogUtils.showInputDialog(this, getString(R.string.family_setting_rename), "", "",
                mFamily.getFamilyName(), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String text) {
                        // The name is set on mFamily before the presenter sends it, so
                        // updateFamilySuc can display it from there.
                        mFamily.setFamilyName(text);
                        mPresenter.updateFamily(mFamily);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void updateData(List<MemberBean> list) {
        mMembers.clear();
        mMemberList.clear();
        mMemberList.addAll(list);
        // Null when no user is signed in; then no member matches and mMe keeps its value.
        String uid = TuyaHomeSdk.getUserInstance().getUser() == null ? null : TuyaHomeSdk.getUserInstance().getUser().getUid();
        for (MemberBean member : list) {
            if (uid != null && uid.equals(member.getUid())) {
                mMe = member;
            }
            mMembers.add(member.getMemberName());
        }
        // Refreshed here because the role is only known once the members are in.
        findViewById(R.id.btn_family_add_member).setVisibility(isManager() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateFamilySuc() {
        mName.setText(mFamily.getFamilyName());
    }

    @Override
    public void updateFamilyFail(String value) {
        ToastUtil.showToast(this, value);
    }

    @Override
    public void removeFamilySuc() {
        finish();
    }

    @Override
    public void removeFamilyFail(String errorCode, String errorMsg) {
        // the presenter hands the error's message first
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void leaveFamilyFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void getDefaultFamilySuc(FamilyBean familyBean) {
        // Replaces the family handed in, so later rename, room and member actions use this home
        // id.
        mFamily = familyBean;
        mName.setText(familyBean.getFamilyName());
        updateRoomCount(familyBean.getRooms() == null ? 0 : familyBean.getRooms().size());
        mPresenter.getMembers(familyBean.getHomeId());
    }

    @Override
    public void inviteCodeLimitError(String value) {
        ToastUtil.showToast(this, value);
    }

    @Override
    public void inviteMemberSuc() {
        // the invitation is handed on; the members' list holds it until it is used
        mPresenter.getMembers(mFamily.getHomeId());
    }

    @Override
    public void updateMemberSuc(MemberBean memberBean) {
        // A changed member reloads the whole list rather than patching one row.
        mPresenter.getMembers(mFamily.getHomeId());
    }

    @Override
    public void updateRoomCount(Integer value) {
        mRooms.setText(getString(R.string.family_setting_rooms, value));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
