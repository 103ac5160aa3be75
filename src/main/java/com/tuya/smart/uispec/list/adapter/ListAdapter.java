/*
 * Wraps a delegation adapter so that the delegates it registered can be swapped later:
 * setDelegates records and registers them, reloadDelegates unregisters every recorded delegate
 * before registering a new set, and updateDataNotify replaces the items and refreshes the whole
 * list.
 */
package com.tuya.smart.uispec.list.adapter;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends ListDelegationAdapter<List<IUIItemBean>> {

    private List<BaseUIDelegate> mDelegates = new ArrayList<>();

    public void setDelegates(List<BaseUIDelegate> deletates) {
        mDelegates.addAll(deletates);
        for (BaseUIDelegate delegate : mDelegates) {
            delegatesManager.addDelegate(delegate);
        }
    }

    public void reloadDelegates(List<BaseUIDelegate> delegates) {
        for (BaseUIDelegate delegate :
                mDelegates) {
            delegatesManager.removeDelegate(delegate);
        }
        // Clearing is needed because setDelegates appends to mDelegates and registers everything
        // in it; without it the removed delegates would be added back.
        mDelegates.clear();
        setDelegates(delegates);
    }

    public void updateDataNotify(List<IUIItemBean> data) {
        setItems(data);
        notifyDataSetChanged();
    }

}
