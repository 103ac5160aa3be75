/*
 * Builds the progress page, then hands control to the presenter. The presenter supplies the two
 * gateway icons through showDeviceIcon and each migration step through refreshState. The presenter
 * registers for MQTT before it loads its initial data.
 */
package com.tuya.smart.migration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.migration.R;
import com.tuya.smart.migration.presenter.MigrationLoadingPresenter;
import com.tuya.smart.migration.view.IMigrationLoadingView;

/**
 * Shows the migration's progress from the source to the target gateway until the cloud reports
 * its end.
 */
public class MigrationLoadingActivity extends BaseActivity implements IMigrationLoadingView {

    private MigrationLoadingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_migration);
        initToolbar();
        setTitle(R.string.ty_migration_title);
        // The icon row of the shared migration layout is made visible only on this page; the entry
        // and result pages leave it as the layout has it.
        findViewById(R.id.ll_migration_icons).setVisibility(View.VISIBLE);
        mPresenter = new MigrationLoadingPresenter(this, this, getIntent());
        mPresenter.registerMqtt();
        mPresenter.initData();
    }

    @Override
    public void showDeviceIcon(String sourceUrl, String targetUrl) {
        // Either URL may be null, and then that image keeps what it already shows.
        if (sourceUrl != null) {
            ((SimpleDraweeView) findViewById(R.id.iv_migration_source)).setImageURI(sourceUrl);
        }
        if (targetUrl != null) {
            ((SimpleDraweeView) findViewById(R.id.iv_migration_target)).setImageURI(targetUrl);
        }
    }

    @Override
    public void refreshState(String state) {
        // Any state other than the two named ones, null included, falls back to the device-config
        // text. For example, "OS_CONFIG_INIT" shows the OS-config text, while an unknown "X" shows
        // the device-config text.
        int text = R.string.ty_migration_state_device_config;
        if ("DEVICE_DATA_INIT".equals(state)) {
            text = R.string.ty_migration_state_device_data;
        } else if ("OS_CONFIG_INIT".equals(state)) {
            text = R.string.ty_migration_state_os_config;
        }
        ((TextView) findViewById(R.id.tv_migration_text)).setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
