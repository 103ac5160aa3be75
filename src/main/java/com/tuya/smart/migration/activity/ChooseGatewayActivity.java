/*
 * Shows gateways as a list of text rows and forwards each tap and the Save button to the
 * presenter. The presenter pushes each new list back through showRecyclerView, which redraws the
 * rows. The presenter is built from the launching intent before the list and button are wired, and
 * initData runs last, so the adapter exists when the first list arrives.
 */
package com.tuya.smart.migration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.migration.R;
import com.tuya.smart.migration.bean.GatewayBean;
import com.tuya.smart.migration.presenter.ChooseGateWayPresenter;
import com.tuya.smart.migration.view.IChooseGatewayView;
import com.tuya.smart.personal.ui.base.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the gateway to migrate to, one of extra "enableIds"; the chosen one is checked.
 */
public class ChooseGatewayActivity extends BaseActivity implements IChooseGatewayView {

    private ChooseGateWayPresenter mPresenter;
    private TextListAdapter mAdapter;
    /**
     * Starts empty and is replaced by each list the presenter shows. Row positions index into it,
     * so it must match the order of the texts given to the adapter.
     */
    private List<GatewayBean> mGateways = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_migration_choose_gateway);
        mPresenter = new ChooseGateWayPresenter(this, this, getIntent());
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextListAdapter(new TextListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter reports only a position, so the bean is looked up here. This works
                // because showRecyclerView builds the texts in the same order as mGateways.
                mPresenter.onItemClick(mGateways.get(position));
            }
        });
        list.setAdapter(mAdapter);
        Button save = findViewById(R.id.btn_personal_action);
        save.setText(R.string.ty_migration_save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.save();
            }
        });
        mPresenter.initData();
    }

    @Override
    public void showRecyclerView(List<GatewayBean> gatewayBeans) {
        // The list is kept by reference, not copied.
        mGateways = gatewayBeans;
        List<CharSequence> texts = new ArrayList<>();
        for (GatewayBean bean : gatewayBeans) {
            // A selected gateway gets a check mark and a space before its name, e.g. "✓ Hall"; any
            // other gateway shows its bare name.
            texts.add((bean.isSelected() ? "\u2713 " : "") + bean.getDeviceName());
        }
        mAdapter.setItems(texts);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the page is gone.
        mPresenter.onDestroy();
    }
}
