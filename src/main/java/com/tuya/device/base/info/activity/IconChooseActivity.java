/*
 * Shows a grid of selectable icons grouped under category titles, with the work split between a
 * presenter and an adapter. onCreate inflates the layout, sets up the toolbar, the list and the
 * presenter, then asks the presenter for the icon list. The presenter receives this activity as
 * its view along with the launching intent, and the list arrives in updateIconListView. Taps on an
 * icon go from the adapter's listener straight to the presenter.
 */
package com.tuya.device.base.info.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.device.base.info.R;
import com.tuya.device.base.info.adapter.IconChooseAdapter;
import com.tuya.device.base.info.bean.ChooseIconGridData;
import com.tuya.device.base.info.presenter.IconChoosePresenter;
import com.tuya.device.base.info.view.IIconChooseView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

public class IconChooseActivity extends BaseActivity implements IIconChooseView {
    public static final String DATA_INTENT = "data_intent";
    public static final String DEVICE_ID_INTENT = "device_id_intent";
    private RecyclerView recyclerView;
    private IconChooseAdapter adapter;
    private IconChoosePresenter presenter;
    private String selectedUrl;

    @Override
    protected String getPageName() {
        return IconChooseActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_choose_icon);
        initToolbar();
        initView();
        initPresenter();
        initData();
    }

    private void initPresenter() {
        // Built after initView, but the adapter's click listener reads this field only when an
        // icon is tapped, so it is set by then.
        presenter = new IconChoosePresenter(this, this, getIntent());
    }

    private void initData() {
        // Must run after initPresenter, or presenter would still be null here.
        presenter.getIconList();
    }

    private void initView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_recycler_icon);
        adapter = new IconChooseAdapter(this);
        adapter.setListener(new IconChooseAdapter.ItemClickListener() {
            @Override
            public void onClickItem(String url) {
                presenter.onItemClick(url);
            }
        });
        // Five columns. The lookup lets a category title, with span 5, fill a whole row while each
        // icon takes one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_device_select_icon);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void updateIconListView(ArrayList<ChooseIconGridData> list) {
        adapter.setData(list);
    }
}
