/*
 * Collects the target gateway's code and passes it to the presenter when Start is tapped. The code
 * is either typed into the field or returned from the gateway picker. The presenter is created
 * from the launching intent and decides, through showGetDeviceListButton, whether the
 * pick-from-list button appears. A picker result arrives in onActivityResult and overwrites
 * whatever the field holds.
 */
package com.tuya.smart.migration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.migration.R;
import com.tuya.smart.migration.presenter.SubDeviceMigrationPresenter;
import com.tuya.smart.migration.view.ISubDeviceMigrationView;

/**
 * Entry of a gateway's migration (route "GatewayMigration", extras "dev_id", "dev_name"): the new
 * gateway is typed in or picked from the home's eligible gateways.
 */
public class SubDeviceMigrationActivity extends BaseActivity implements ISubDeviceMigrationView {

    private SubDeviceMigrationPresenter mPresenter;
    /**
     * The only source of the code sent on Start. It is filled by typing, by setTargetCode, or by a
     * picker result.
     */
    private EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_migration);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_migration_title);
        mCode = findViewById(R.id.et_migration_code);
        mCode.setVisibility(View.VISIBLE);
        mCode.setHint(R.string.ty_migration_target_hint);
        mPresenter = new SubDeviceMigrationPresenter(this, getIntent(), this);
        Button start = findViewById(R.id.btn_migration_first);
        start.setText(R.string.ty_migration_start);
        start.setVisibility(View.VISIBLE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is trimmed, so "  gw1 " is sent as "gw1"; an empty field
                // sends "".
                mPresenter.startMigration(mCode.getText().toString().trim());
            }
        });
        // This button is not made visible here; only showGetDeviceListButton shows it.
        Button choose = findViewById(R.id.btn_migration_second);
        choose.setText(R.string.ty_migration_choose_gateway);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.goChooseDeviceActivity();
            }
        });
        Button help = findViewById(R.id.btn_migration_third);
        help.setText(R.string.ty_migration_device_helper);
        help.setVisibility(View.VISIBLE);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelp();
            }
        });
        mPresenter.initData();
    }

    @Override
    public void setTargetCode(String targetGwId) {
        mCode.setText(targetGwId);
    }

    @Override
    public void showGetDeviceListButton() {
        findViewById(R.id.btn_migration_second).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying the presenter's own request and result codes, with data, is
        // taken; a cancelled or unrelated result leaves the field as it is. If the extra is
        // missing, setText(null) leaves the field empty.
        if (requestCode == SubDeviceMigrationPresenter.requestCode
                && resultCode == SubDeviceMigrationPresenter.resultCode && data != null) {
            setTargetCode(data.getStringExtra("selectedDevCode"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
