/*
 * Lists the families from FamilyManagePresenter and reloads them on each resume. A tapped family
 * shows a loading indicator and asks the presenter for that home's data, and the presenter then
 * calls toFamilySetting or toAddFamily. The add button routes to "add_family" with no bundle, so
 * AddFamilyActivity creates a new family.
 */
package com.tuya.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.main.view.api.view.IFamilyManageView;
import com.tuya.smart.family.presenter.FamilyManagePresenter;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's families (route "family_manage"); a tapped family opens its settings, or the
 * add-family page when its information is not complete.
 */
public class FamilyManageActivity extends BaseActivity implements IFamilyManageView {

    /**
     * Extra key shared with AddFamilyActivity, FamilySettingActivity and RoomManageActivity for a
     * serialized FamilyBean.
     */
    public static final String EXTRA_FAMILY = "familybean";

    private FamilyManagePresenter mPresenter;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in the adapter's order so that a tapped position picks its FamilyBean.
     */
    private final List<FamilyBean> mFamilies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_manage);
        mPresenter = new FamilyManagePresenter(this, this);
        ListView list = findViewById(R.id.lv_family_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FamilyBean family = mFamilies.get(position);
                ProgressUtil.showLoading(FamilyManageActivity.this, "");
                mPresenter.getHomeData(family.getHomeId(), family);
            }
        });
        View add = findViewById(R.id.btn_family_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.execute(UrlRouter.makeBuilder(FamilyManageActivity.this, "add_family"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a family renamed, completed, added or removed in the pages above shows on return
        mPresenter.getFamilyData();
    }

    @Override
    public void updateData(List<FamilyBean> list) {
        mFamilies.clear();
        mAdapter.clear();
        // A null list leaves both the backing list and the page empty.
        if (list != null) {
            mFamilies.addAll(list);
            for (FamilyBean family : list) {
                mAdapter.add(family.getFamilyName());
            }
        }
    }

    @Override
    public void toFamilySetting(FamilyBean familyBean) {
        // Opened directly rather than routed; the family travels as a serialized extra.
        startActivity(new Intent(this, FamilySettingActivity.class).putExtra(EXTRA_FAMILY, familyBean));
    }

    @Override
    public void toAddFamily(FamilyBean familyBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_FAMILY, familyBean);
        // Routed so that FamilyApp copies this bundle into the intent, where AddFamilyActivity
        // reads the family to complete.
        UrlRouter.execute(UrlRouter.makeBuilder(this, "add_family", bundle));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
