/*
 * Two lists drive two RecyclerViews: mLevel1Names feeds the left adapter and mGrideDataList feeds
 * the right grid. Each list is handed to its adapter once and afterwards only cleared and
 * refilled, never replaced. DeviceTypePresenter is built when the view is created, loads the data
 * and calls back through the IDeviceTypeView methods. Taps come in through IHandClickCallBack and
 * go back to the presenter. The presenter is told to stop in onDestroyView.
 */
package com.tuya.smart.activator.device.list.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.device.list.R;
import com.tuya.smart.activator.device.list.api.TyBaseDeviceListFragment;
import com.tuya.smart.activator.device.list.contract.presenter.DeviceTypePresenter;
import com.tuya.smart.activator.device.list.contract.view.IDeviceTypeView;
import com.tuya.smart.activator.device.list.interfaces.IHandClickCallBack;
import com.tuya.smart.activator.device.list.ui.adapter.ActivatorAllHandLeftAdapter;
import com.tuya.smart.activator.device.list.ui.adapter.ActivatorAllHandRightAdapter;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.activator.ui.kit.bean.GrideData;

import java.util.ArrayList;
import java.util.List;

/**
 * The manual device list: first-level categories on the left, the chosen one's groups and product
 * kinds in a three-column grid on the right. Tapping a product kind opens its pairing guide.
 */
public class DeviceTypeFragment extends TyBaseDeviceListFragment implements IDeviceTypeView, IHandClickCallBack {

    /**
     * An item's span count is measured against this number, so a span of 3 fills a whole row and a
     * span of 1 takes a third of it.
     */
    private static final int GRID_COLUMNS = 3;

    private DeviceTypePresenter mPresenter;
    private ActivatorAllHandLeftAdapter mLeftAdapter;
    private final ArrayList<String> mLevel1Names = new ArrayList<>();
    private final List<GrideData> mGrideDataList = new ArrayList<>();
    private ActivatorAllHandRightAdapter mRightAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activator_fragment_device_type, container, false);
        RecyclerView left = view.findViewById(R.id.rv_device_type_left);
        left.setLayoutManager(new LinearLayoutManager(getContext()));
        mLeftAdapter = new ActivatorAllHandLeftAdapter(getContext(), mLevel1Names, this);
        left.setAdapter(mLeftAdapter);

        RecyclerView right = view.findViewById(R.id.rv_device_type_right);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), GRID_COLUMNS);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the same list the right adapter shows, so this list may change only
                // together with a notify to the adapter, as showCategoryLevel2 does.
                return mGrideDataList.get(position).getSpanCount();
            }
        });
        right.setLayoutManager(gridLayoutManager);
        mRightAdapter = new ActivatorAllHandRightAdapter(getContext(), mGrideDataList, this);
        right.setAdapter(mRightAdapter);

        // Created last, after both adapters exist, because the view callbacks it may call use
        // them. The two calls that follow load the default lists and the guide dialog.
        mPresenter = new DeviceTypePresenter(getActivity(), this);
        mPresenter.queryDefaultShowData();
        mPresenter.judgeConfigGuideSecond();
        return view;
    }

    @Override
    public void showCategoryLevel1(List<String> names, List<String> codes, List<Integer> types) {
        mLevel1Names.clear();
        mLevel1Names.addAll(names);
        // Resets the selection to the first category after each refill, so a position left over
        // from an earlier list is not kept.
        mLeftAdapter.setCheckedPosition(0);
    }

    @Override
    public void showCategoryLevel2(List<GrideData> grideDataList) {
        // Cleared and refilled in place, because the adapter and the span lookup both read this
        // list object.
        mGrideDataList.clear();
        mGrideDataList.addAll(grideDataList);
        mRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGuideSecond(TyGuideInfoBean guideInfoBean) {
        // Nothing is shown once the fragment has left its activity, or when the guide has no
        // steps.
        if (getActivity() == null || guideInfoBean.getActivatorLeadList().isEmpty()) {
            return;
        }
        // The steps are joined one per line into a single message; for example, ["Reset", "Wait"]
        // shows as two lines. The button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(TextUtils.join("\n", guideInfoBean.getActivatorLeadList()))
                .setPositiveButton(R.string.got_it, null)
                .show();
    }

    @Override
    public void getErrMsg(String errorCode, String errorMsg) {
        // A response may arrive after the fragment is detached, and then no toast is shown.
        if (getContext() != null) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void leftClick(int position) {
        // The check mark moves at once, before the presenter's level-two query answers. The new
        // groups arrive later through showCategoryLevel2.
        mLeftAdapter.setCheckedPosition(position);
        mPresenter.queryCategoryLevel2Data(position);
    }

    @Override
    public void rightClick(CategoryLevelThirdBean levelThirdBean, int bizType, String bizValue) {
        // bizType and bizValue come from the right adapter along with the tapped product kind and
        // are passed on unchanged.
        mPresenter.gotoConfigTipsView(levelThirdBean, bizType, bizValue);
    }

    @Override
    public void onDestroyView() {
        // The presenter is told to stop before the base class tears down the view.
        mPresenter.onDestroy();
        super.onDestroyView();
    }
}
