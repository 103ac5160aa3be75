/*
 * Shows the migration's outcome text, which the presenter picks and delivers through showSuccess
 * or showFailed. The back-home button is always shown. The retry button appears only after a
 * failure.
 */
package com.tuya.smart.migration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.migration.R;
import com.tuya.smart.migration.presenter.MigrationResultPresenter;
import com.tuya.smart.migration.view.IMigrationResultView;

/**
 * The migration's outcome; a failure can be retried.
 */
public class MigrationResultActivity extends BaseActivity implements IMigrationResultView {

    private MigrationResultPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_migration);
        initToolbar();
        setTitle(R.string.ty_migration_title);
        mPresenter = new MigrationResultPresenter(this, this, getIntent());
        // On this page the layout's second button serves as back-home.
        Button back = findViewById(R.id.btn_migration_second);
        back.setText(R.string.ty_migration_back_home);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickBack();
            }
        });
        mPresenter.initData();
    }

    @Override
    public void showSuccess(String desc) {
        ((TextView) findViewById(R.id.tv_migration_text)).setText(desc);
    }

    @Override
    public void showFailed(String desc) {
        ((TextView) findViewById(R.id.tv_migration_text)).setText(desc);
        // The retry listener is set on each failure; setOnClickListener replaces the previous
        // listener, so repeated failures do not stack handlers.
        Button retry = findViewById(R.id.btn_migration_first);
        retry.setText(R.string.ty_migration_retry);
        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.retry();
            }
        });
    }
}
