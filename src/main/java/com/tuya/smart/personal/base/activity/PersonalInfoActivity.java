/*
 * Shows the personal info menu and routes its taps. The presenter builds the rows and pushes them
 * back through updateItemList. It asks for a new nickname through reNickName, and the confirmed
 * text goes back to the presenter. A tap on the row tagged "avatar" opens a chooser dialog here.
 * Every other row, plus the camera and album choices, is handled by the presenter. The presenter
 * also receives every activity result and the destroy call.
 */
package com.tuya.smart.personal.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.presenter.PersonalInfoPresenter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

/**
 * The personal info screen (route "personal_info"): avatar, nickname, temperature unit, time zone
 * and the account rows of PersonalInfoPresenter's menu.
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {

    /**
     * Created in onCreate with this activity as both its context and its view. It is used by every
     * callback afterwards, so it must exist before any listener fires.
     */
    private PersonalInfoPresenter mPresenter;
    /**
     * Holds the rows the presenter hands over. Its data is replaced wholesale on each
     * updateItemList call.
     */
    private MenuList2Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.personal_info);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MenuList2Adapter(this);
        list.setAdapter(mAdapter);
        mPresenter = new PersonalInfoPresenter(this, this);
        // Only the "avatar" tag is intercepted here. Every other tag, including ones added later,
        // goes straight to the presenter's onMenuClick.
        mAdapter.setOnMenuListener(new MenuList2Adapter.OnMenuListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                if ("avatar".equals(menuBean.getTag())) {
                    chooseAvatar();
                } else {
                    mPresenter.onMenuClick(menuBean);
                }
            }

            @Override
            public void onSwitchChecked(MenuBean menuBean, boolean isChecked) {
            }
        });
        // The first rows arrive through updateItemList. This call runs last in onCreate, so the
        // adapter and its listener are already in place when they do.
        mPresenter.updateMenuList();
    }

    /** Take a photo, pick one from the album, or choose one of the cloud's default avatars. */
    private void chooseAvatar() {
        View content = View.inflate(this, R.layout.personal_dialog_avatar, null);
        final Dialog dialog = new AlertDialog.Builder(this).setView(content).create();
        // One presenter listener serves both the camera and album buttons. It gets the dialog so
        // it can act on it when either button is tapped.
        View.OnClickListener click = mPresenter.getClick(dialog);
        content.findViewById(R.id.choose_from_camera).setOnClickListener(click);
        content.findViewById(R.id.choose_from_local).setOnClickListener(click);
        content.findViewById(R.id.choose_default_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the picker opens, so it is not left showing when
                // the user comes back.
                dialog.dismiss();
                mPresenter.goPersonalIconChooseActivity();
            }
        });
        dialog.show();
    }

    @Override
    public void updateItemList(List<MenuBean> menuBeans) {
        mAdapter.setData(menuBeans);
    }

    @Override
    public void reNickName(String nickName) {
        // The input field is prefilled with the nickname the presenter passed in. Returning true
        // from onConfirm hands the typed text to the presenter.
        FamilyDialogUtils.showInputNotEmptyDialog(this, getString(R.string.personal_nickname), "", "", nickName,
                getString(R.string.ty_confirm), getString(R.string.ty_cancel), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String text) {
                        mPresenter.reNickName(text);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded for every request code and result code without filtering. The
        // presenter alone decides which of them it acts on.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity's own teardown. Any presenter work still
        // pending should not call back into this view after this point.
        mPresenter.onDestroy();
    }
}
