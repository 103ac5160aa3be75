/*
 * Flattens the ProductImageBean groups handed in by the launching intent into grid rows for the
 * icon picker, then returns the chosen icon URL to the caller. The intent must carry the list
 * under "data_intent", because getIconList iterates it directly. The chosen URL goes back under
 * "url", with DevBaseInfoPresenter.READ_FROM_CLOUD as the result code.
 */
package com.tuya.device.base.info.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.device.base.info.bean.ChooseIconGridData;
import com.tuya.device.base.info.bean.ProductImageBean;
import com.tuya.device.base.info.view.IIconChooseView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class IconChoosePresenter extends BasePresenter {

    private IIconChooseView mView;
    private Context mContext;
    private ArrayList<ProductImageBean> list;


    public IconChoosePresenter(Context context, IIconChooseView view, Intent intent) {
        mView = view;
        mContext = context;
        list = intent.getParcelableArrayListExtra("data_intent");
    }

    public void getIconList() {
        final ArrayList<ChooseIconGridData> dataList = new ArrayList<>();
        // Each group adds one title row holding its tag, followed by one row per URL. For example,
        // a group with 3 URLs and a group with a null URL list give 1+3+1 = 5 rows.
        for (ProductImageBean item : list) {
            // type 1: group title row
            ChooseIconGridData data = new ChooseIconGridData();
            data.setType(1);
            data.setValue(item.getTag());
            data.setSelected(false);
            dataList.add(data);
            List<String> iconList = item.getUrlList();
            if (iconList != null) {
                for (String iconUrl : iconList) {
                    // type 2: icon row
                    ChooseIconGridData iconData = new ChooseIconGridData();
                    iconData.setType(2);
                    iconData.setValue(iconUrl);
                    dataList.add(iconData);
                }
            }
        }
        mView.updateIconListView(dataList);
    }

    /**
     * mContext must be an Activity and must not yet have been cleared by onDestroy.
     */
    public void onItemClick(String iconUrl) {
        Intent intent = new Intent();
        intent.putExtra("url", iconUrl);
        ((Activity) mContext).setResult(DevBaseInfoPresenter.READ_FROM_CLOUD, intent);
        ((Activity) mContext).finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
        mContext = null;
    }
}
