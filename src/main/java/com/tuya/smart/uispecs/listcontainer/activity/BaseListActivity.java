/*
 * Base activity for screens that show one RecyclerView list. onCreate sets the layout, then
 * initView builds a RecyclerViewManager from the subclass's delegates and layout manager.
 * updateDataNotify passes new items to that manager. Subclasses supply delegates through
 * generateDelegate and may override getLayoutManager; initView calls each of them once, during
 * onCreate.
 */
package com.tuya.smart.uispecs.listcontainer.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.manager.RecyclerViewManager;
import com.tuya.smart.uispec.list.view.IListView;
import com.tuya.smart.uispecs.R;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public abstract class BaseListActivity extends BaseActivity implements IListView {
    private RecyclerViewManager mRecyclerViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks up rv_base_list in
        // it.
        setContentView(R.layout.baselist_activity);
        initView();
    }

    protected abstract List<BaseUIDelegate> generateDelegate();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getBaseContext());
    }

    private void initView() {
        mRecyclerViewManager = new RecyclerViewManager();
        RecyclerView recyclerView = findViewById(R.id.rv_base_list);
        mRecyclerViewManager.init(recyclerView, generateDelegate(), getLayoutManager());
    }

    /**
     * Depends on onCreate having run, because mRecyclerViewManager is assigned only in initView.
     */
    @Override
    public void updateDataNotify(List<IUIItemBean> lstShowItems) {
        mRecyclerViewManager.updateDataNotify(lstShowItems);
    }
}
