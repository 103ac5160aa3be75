/*
 * Shows one member from the intent's "member" and "familyBean" extras. Edits are passed to
 * FamilyMemberPresenter: renaming, role changes through the rights dialog, and removing the
 * member. The presenter answers through the IFamilyMemberView callbacks, which refresh the labels
 * or show the error in a toast. mMember is the page's working copy. It is changed before each name
 * or role update is sent, and replaced when updateData delivers a fresh member list.
 */
package com.tuya.smart.familymember.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.utils.FamilyRightUtils;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.presenter.FamilySettingPresenter;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.familymember.adapter.FamilyRightAdapter;
import com.tuya.smart.familymember.presenter.FamilyMemberPresenter;
import com.tuya.smart.familymember.view.IFamilyMemberView;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * One member of a family (route "family_member"): the name, renamed through a dialog, the
 * account, its rights (its role in the rights dialog, the rooms and scenes it may use in their
 * pickers), the number of devices it may use, and removing the member when the editor may.
 */
public class FamilyMemberActivity extends BaseRightSettingActivity implements IFamilyMemberView {

    public FamilyMemberActivity() {
        super(FamilyRightAdapter.ADAPTER_TYPE_EDIT);
    }

    private FamilyMemberPresenter mPresenter;
    private MemberBean mMember;
    private FamilyBean mFamily;
    private TextView mName;
    private TextView mAccount;
    private TextView mRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_member_title);
        // Both extras are required: mMember is dereferenced right away to build the presenter, and
        // mFamily is used by every click handler.
        mMember = (MemberBean) getIntent().getSerializableExtra("member");
        mFamily = (FamilyBean) getIntent().getSerializableExtra("familyBean");
        mPresenter = new FamilyMemberPresenter(this, mMember.getMemberId(), this);
        mName = findViewById(R.id.tv_member_name);
        mName.setText(mMember.getMemberName());
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename();
            }
        });
        mAccount = findViewById(R.id.tv_member_account);
        mAccount.setText(mMember.getAccount());
        mRole = findViewById(R.id.tv_member_role);
        showRole(mMember.getRole());
        mRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor's own role comes from the "role" extra and defaults to 0. A member
                // counts as having an account when its account text is not empty.
                mPresenter.showRightSettingDialog(FamilyMemberActivity.this, mFamily.getHomeId(), mMember.getMemberId(),
                        getIntent().getIntExtra("role", 0), mMember.getRole(), !TextUtils.isEmpty(mMember.getAccount()));
            }
        });
        findViewById(R.id.tv_member_rooms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectRooms(mFamily.getHomeId(), mMember.getMemberId());
            }
        });
        findViewById(R.id.tv_member_scenes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectScenes(mFamily.getHomeId(), mMember.getMemberId());
            }
        });
        View remove = findViewById(R.id.btn_member_remove);
        // The remove button is shown only when the intent's "isAdmin" extra is true, and stays
        // hidden when that extra is missing.
        remove.setVisibility(getIntent().getBooleanExtra("isAdmin", false) ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.removeMember(mFamily.getHomeId(), mMember.getMemberId());
            }
        });
    }

    /**
     * Puts the role's display name, from FamilyRightUtils, into the member-role format string.
     */
    private void showRole(int role) {
        mRole.setText(getString(R.string.family_member_role, getString(FamilyRightUtils.getMemberTypeNameRes(role))));
    }

    private void rename() {
        FamilyDialogUtils.showInputDialog(this, getString(R.string.family_member_name), "", "",
                mMember.getMemberName(), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String text) {
                        // The new name is written to mMember before the update is sent, so
                        // updateMemberNameSuc can show it from mMember. A failed update leaves
                        // that name in mMember.
                        mMember.setMemberName(text);
                        mPresenter.updateMemberName(mMember);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void updateMemberNameSuc(String value) {
        // The passed value is ignored; the label shows the name that rename already stored in
        // mMember.
        mName.setText(mMember.getMemberName());
    }

    @Override
    public void updateMemberNameFail(String errorCode, String errorMsg) {
        // the presenter hands the error's message first
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void removeFamilySuc() {
        finish();
    }

    @Override
    public void leaveFamilyFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void getMemberDeviceListSuc(HashMap map) {
        // Adds up the sizes of every list in the map. For example, values of 2 and 3 devices show
        // 5. Each value must be a List or the cast fails.
        int count = 0;
        for (Object devices : map.values()) {
            count += ((List) devices).size();
        }
        ((TextView) findViewById(R.id.tv_member_devices)).setText(getString(R.string.family_member_devices, count));
    }

    @Override
    public void getMemberDeviceListFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void onCancelInvitationFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void onCancelInvitationSuc() {
    }

    @Override
    public void onReInviteMemberSuc(InvitationMessageBean invitationMessageBean) {
        // the new invitation, to hand on to the invited member
        mAccount.setText(invitationMessageBean.getInvitationMsgContent());
    }

    @Override
    public void updateData(List<MemberBean> list) {
        // Keeps the entry with the same member id, replacing mMember and refreshing the name and
        // role labels. If no entry matches, nothing changes.
        for (MemberBean member : list) {
            if (member.getMemberId() == mMember.getMemberId()) {
                mMember = member;
                mName.setText(member.getMemberName());
                showRole(member.getRole());
            }
        }
    }

    @Override
    public void updateMemberAdminStatusFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void updateMemberAdminSuc() {
        // Shows admin or member depending on mMember's admin flag, not on the role number.
        showRole(mMember.isAdmin() ? FamilySettingPresenter.TY_HOME_ROLE_TYPE_ADMIN : FamilySettingPresenter.TY_HOME_ROLE_TYPE_MEMBER);
    }

    @Override
    public void updateMemberAvatarFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void updateMemberAvatarSuc(String value) {
        // the presenter hands the picture's file
        ImageView avatar = findViewById(R.id.iv_member_avatar);
        avatar.setImageURI(Uri.fromFile(new File(value)));
        avatar.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateMemberRoleFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void updateMemberRoleSuc(Integer value) {
        showRole(value);
    }

    @Override
    protected boolean onRightSettingConfirm(CustomDialog dialog, int currentSelectedRole, Object o) {
        // The chosen role is stored in mMember before the update is sent, and the dialog is closed
        // straight away without waiting for the result.
        mMember.setRole(currentSelectedRole);
        mPresenter.updateMemberRole(mMember);
        cancelRightSettingDialog();
        return true;
    }

    @Override
    protected boolean onRightSettingCancel(CustomDialog dialog, int currentSelectedRole, Object o) {
        cancelRightSettingDialog();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the room and scene pickers to the base class's rights handling.
        onGetRightsResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
