/*
 * Lists a device's facts as title and subtitle rows. DevInfoPresenter loads them and calls
 * updateData, which copies each MenuBean's data into mRows and refreshes the list. Tapping a row
 * hands its subtitle to the presenter to copy and shows a "copied" toast. The anonymous adapter
 * reads mRows directly, so mRows may change only on the main thread and must be followed by
 * notifyDataSetChanged.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.DevInfoPresenter;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.bean.MenuBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's information (route device_info, the device in "intent_devid"): its id, signal,
 * addresses and time zone; a tap copies a value.
 */
public class DevInfoActivity extends BaseActivity implements IDevInfoView {

    private DevInfoPresenter mPresenter;
    private final List<IMenuBean> mRows = new ArrayList<>();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a scrapped row when the list offers one and inflates only when there is none.
            // Both texts are set every time, so a reused row never shows the values of the row it
            // came from.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.panel_recycle_item_subtitle_clickable2, parent, false);
            }
            ((TextView) view.findViewById(R.id.menu_list_title)).setText(mRows.get(position).getTitle());
            ((TextView) view.findViewById(R.id.menu_list_sub_title)).setText(mRows.get(position).getSubTitle());
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_device_info);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_equipment_information);
        ListView list = findViewById(R.id.lv_dev_info);
        list.setAdapter(mAdapter);
        // The listener is set before mPresenter exists. Taps can only arrive after onCreate
        // returns, and by then mPresenter is assigned.
        list.setOnItemClickListener((parent, view, position, id) -> {
            mPresenter.clipDevInfo(mRows.get(position).getSubTitle());
            ToastUtil.shortToast(this, R.string.ty_copy_success);
        });
        mPresenter = new DevInfoPresenter(this, this);
        // getData runs only after the list and adapter are in place, so updateData always has an
        // adapter to refresh.
        mPresenter.getData();
    }

    @Override
    public void updateData(List<MenuBean> list) {
        // Each update replaces the rows rather than adding to them.
        mRows.clear();
        for (MenuBean bean : list) {
            mRows.add(bean.getData());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
