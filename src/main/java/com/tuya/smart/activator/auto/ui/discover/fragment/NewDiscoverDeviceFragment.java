/*
 * Base popup fragment that shows discovered devices in a horizontal list and leaves the confirm
 * and close actions to subclasses. onCreateView inflates the layout and wires the views, choosing
 * a tablet or phone background. addItemList later hands a device list to the adapter and retitles
 * the popup with the adapter's item count. addItemList has no effect until the view exists and the
 * fragment is attached.
 */
package com.tuya.smart.activator.auto.ui.discover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.lightning.adapter.DiscoverDeviceAdapter;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.scan.constant.ConfigInfoKt;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.PadUtil;

import java.util.List;

public abstract class NewDiscoverDeviceFragment extends BaseFragment {

    /**
     * Created in initView together with rvList, so the rvList null check in addItemList also
     * guards this field.
     */
    private DiscoverDeviceAdapter adapter;
    private static final String TAG = "DiscoverDeviceFragment";
    /**
     * Null until onCreateView runs, so setPopupTitle only works after the view is created.
     */
    private TextView tvTitle;

    /**
     * Trailing view that addItemList hides once three devices are reached; nothing here makes it
     * visible again.
     */
    private View viewEnd;

    private RecyclerView rvList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activator_find_blue_dialog, container, false);
        initView(contentView);
        return contentView;
    }

    private void initView(View view) {
        rvList = view.findViewById(R.id.rv_blue_list);
        viewEnd = view.findViewById(R.id.view_end);
        ConstraintLayout clRoot = view.findViewById(R.id.cl_root);
        tvTitle = view.findViewById(R.id.tv_title);
        // PadUtil.isPad picks the landscape-style popup background for tablets and the regular one
        // otherwise.
        if (PadUtil.isPad()) {
            clRoot.setBackgroundResource(R.drawable.popup_land_switch_activator_way_bg);
        } else {
            clRoot.setBackgroundResource(R.drawable.popup_switch_activator_way_bg);
        }

        adapter = new DiscoverDeviceAdapter(getContext());
        // Items scroll sideways, one row, not reversed.
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvList.setAdapter(adapter);
        view.findViewById(R.id.btn_get_connect).setOnClickListener(v -> onClickConfirm());
        view.findViewById(R.id.img_close).setOnClickListener(v -> onCLickCancel());
    }

    public abstract void onClickConfirm();

    public void setPopupTitle(String content) {
        tvTitle.setText(content);
    }

    public abstract void onCLickCancel();

    public void addItemList(List<TyActivatorScanDeviceBean> addList) {
        ConfigInfoKt.logd("addItemList: " + addList, TAG);
        // Returns early on a null or empty list, when the fragment is detached, or before the view
        // exists; the shown list and title are then left unchanged.
        if (addList == null || addList.size() == 0 || !isAdded() ||
                rvList == null
        ) {
            return;
        }
        // Compares both the incoming list size and the adapter's count before submission against
        // 3; for example, an adapter holding 2 plus an incoming list of 3 hides the view, and so
        // does an adapter holding 3 plus an incoming list of 1.
        if (viewEnd.getVisibility() != View.GONE && (addList.size() >= 3 || adapter.getItemCount() >= 3)) {
            viewEnd.setVisibility(View.GONE);
        }
        adapter.submitList(addList);
        adapter.notifyDataSetChanged();
        // The count is read after submission; with 4 devices the format string receives 4.
        setPopupTitle(String.format(getString(R.string.ty_activator_dialog_add_dev), adapter.getItemCount()));
    }

    @Override
    protected String getPageName() {
        // Returns the same tag used for logging.
        return TAG;
    }
}
