/*
 * Binds a RecyclerView to a new ListAdapter whose item delegates decide how each item is shown,
 * then forwards delegate reloads and data updates to that adapter. One of the init overloads must
 * run before reloadDelegates or updateDataNotify, because both use the adapter that init creates.
 */
package com.tuya.smart.uispec.list.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.adapter.ListAdapter;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.view.IListView;

import java.util.List;

/**
 * RecyclerView  + Adapter + delegate 组成的
 */
public class RecyclerViewManager implements IListView {

    private RecyclerView mRVList;

    private ListAdapter mAdapter;

    /**
     * WARN ！！和 RecyclerView 的初始化配合使用
     */
    public void init(RecyclerView recyclerView, List<BaseUIDelegate> delegates) {
        this.mRVList = recyclerView;
        mAdapter = new ListAdapter();
        mAdapter.setDelegates(delegates);
        mRVList.setAdapter(mAdapter);
    }

    public void init(RecyclerView recyclerView, List<BaseUIDelegate> delegates, RecyclerView.LayoutManager layoutManager) {
        // Runs the two-argument setup first, so the adapter exists before the layout manager is
        // attached.
        init(recyclerView, delegates);
        mRVList.setLayoutManager(layoutManager);
    }

    /**
     * Leaves the adapter without delegates; supply them afterwards through reloadDelegates.
     */
    public void init(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this.mRVList = recyclerView;
        mAdapter = new ListAdapter();
        mRVList.setAdapter(mAdapter);
        mRVList.setLayoutManager(layoutManager);
    }

    public void reloadDelegates(List<BaseUIDelegate> delegates) {
        mAdapter.reloadDelegates(delegates);
    }

    @Override
    public void updateDataNotify(List<IUIItemBean> data) {
        mAdapter.updateDataNotify(data);
    }
}
