/*
 * Reads a room name and asks UpdateNamePresenter to save it under the home id from the intent.
 * Every success callback closes the page, and a failure shows the error message. The presenter may
 * also raise the keyboard and show the names of the home's existing rooms.
 */
package com.tuya.smart.family.main.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.main.view.api.view.IUpdateNameView;
import com.tuya.smart.family.presenter.UpdateNamePresenter;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

/**
 * A room to add to a family, by its name (from the family's rooms page); the names of the rooms
 * there when they are loaded.
 */
public class AddRoomActivity extends BaseActivity implements IUpdateNameView {

    /**
     * Set by RoomManageActivity when it opens this page; a missing extra reads as home id 0.
     */
    public static final String EXTRA_HOME_ID = "homeId";

    private UpdateNamePresenter mPresenter;
    private EditText mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_room);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_room_add);
        mPresenter = new UpdateNamePresenter(this, this);
        mName = findViewById(R.id.et_room_name);
        findViewById(R.id.btn_room_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mName.getText().toString().trim();
                // Blank names are ignored without a message.
                if (!TextUtils.isEmpty(name)) {
                    mPresenter.save(getIntent().getLongExtra(EXTRA_HOME_ID, 0), name);
                }
            }
        });
    }

    @Override
    public void saveSuc(TRoomBean tRoomBean) {
        finish();
    }

    @Override
    public void updateFail(String errorCode, String errorMsg) {
        // Shows errorMsg, the second argument, whereas most other pages here toast the first.
        ToastUtil.showToast(this, errorMsg);
    }

    @Override
    public void saveOtherSuc() {
        finish();
    }

    @Override
    public void showKeyBord() {
        // The field takes focus first so that the soft keyboard opens onto it.
        mName.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mName, 0);
    }

    @Override
    public void updateRoomNames(List<String> list) {
        ((TextView) findViewById(R.id.tv_room_names)).setText(TextUtils.join(", ", list));
    }

    @Override
    public void updateRoomSuc() {
        finish();
    }

    @Override
    public void updateSuc() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
