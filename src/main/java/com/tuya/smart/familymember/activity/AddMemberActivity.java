/*
 * Builds the add-member form and passes every input to AddMemberPresenter, which holds the new
 * member's data. Country taps, admin toggles and the add button only forward to the presenter.
 * Results come back through the IAddMemberView callbacks: success closes the page, failure shows a
 * toast, and loading shows or hides a progress spinner. Activity results and onDestroy are also
 * passed on to the presenter.
 */
package com.tuya.smart.familymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.presenter.FamilySettingPresenter;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.familymember.adapter.FamilyRightAdapter;
import com.tuya.smart.familymember.presenter.AddMemberPresenter;
import com.tuya.smart.familymember.view.IAddMemberView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

/**
 * Adds a member to a family (route "add_member"): the member's name, account and its country,
 * and whether the member is an administrator.
 */
public class AddMemberActivity extends BaseRightSettingActivity implements IAddMemberView {

    /**
     * Tells the shared rights base class that this page runs in add mode, not edit mode.
     */
    public AddMemberActivity() {
        super(FamilyRightAdapter.ADAPTER_TYPE_ADD);
    }

    private AddMemberPresenter mPresenter;
    private EditText mName;
    private EditText mAccount;
    private TextView mCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_share_invite_title);
        mName = findViewById(R.id.et_member_name);
        mAccount = findViewById(R.id.et_member_account);
        mCountry = findViewById(R.id.tv_member_country);
        // Built after the three views are found, since its callbacks such as setCountry and
        // updateAccount write to them.
        mPresenter = new AddMemberPresenter(this, this, getIntent());
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCountry();
            }
        });
        ((CheckBox) findViewById(R.id.cb_member_admin)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox maps to one of two roles: checked gives admin and unchecked gives
                // member. No rooms or scenes are passed with the role.
                mPresenter.onRoleSelected(isChecked ? FamilySettingPresenter.TY_HOME_ROLE_TYPE_ADMIN : FamilySettingPresenter.TY_HOME_ROLE_TYPE_MEMBER, null, null);
            }
        });
        findViewById(R.id.btn_member_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and account are trimmed and copied into the presenter first, because
                // generateMemberBean builds the bean from the presenter's stored values.
                mPresenter.setMemberName(mName.getText().toString().trim());
                mPresenter.setAccount(mAccount.getText().toString().trim());
                mPresenter.addMember(mPresenter.generateMemberBean(), null, null);
            }
        });
    }

    @Override
    public void addMemberSuc(MemberBean memberBean) {
        finish();
    }

    @Override
    public void addMemberFail(String errorCode, String errorMsg) {
        // the presenter hands the error's message first
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void loadStart() {
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void setCountry(String countryName, String countryCode, boolean isDefault) {
        // Shows the name and dialling code together; for example, name X with code 44 shows "X
        // +44". isDefault is ignored.
        mCountry.setText(countryName + " +" + countryCode);
    }

    @Override
    public void updateAccount(String value) {
        mAccount.setText(value);
    }

    @Override
    public void onGetFamilyName(String value) {
    }

    @Override
    public void onPickRoleViewAlpha(float value) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the presenter can handle results of pages it started, such as the country
        // picker opened by selectCountry.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
