/*
 * A base adapter that keeps the context, an inflater and a row layout id for subclasses, which
 * still create and bind the view holders. The item count reads the list as given, and a null list
 * counts as empty.
 */
package com.tuya.smart.uispecs.component.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over a list of items, each row inflated from one layout resource.
 */
public abstract class BaseArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final int mResource;
    protected final List<T> mData;

    public BaseArrayAdapter(Context context, int resource, List<T> objects) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        // The list is kept by reference, so the view shows changes to it only after the adapter is
        // notified.
        mData = objects;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
