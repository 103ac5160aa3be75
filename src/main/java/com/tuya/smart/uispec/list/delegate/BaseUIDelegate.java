/*
 * Implements one row kind for an AdapterDelegate-based RecyclerView list. The adapter asks
 * isForViewType which delegate claims a position. It then calls onCreateViewHolder once for each
 * new holder and onBindViewHolder on every bind. Subclasses supply the claim test, layout, holder,
 * operator and per-bind update. The optional HolderViewListener sees each holder after the
 * subclass has updated it.
 */
package com.tuya.smart.uispec.list.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.operate.IOperator;

import java.util.List;

/**
 * One row kind of a list: claims its beans, inflates its layout, makes the holder, binds the
 * operator's listeners once per holder and updates the holder on each bind.
 */
public abstract class BaseUIDelegate<T extends IUIItemBean, VH extends RecyclerView.ViewHolder>
        extends AdapterDelegate<List<IUIItemBean>> {

    protected Context mContext;
    /**
     * A raw type; it is set through the typed setter and may stay null.
     */
    protected HolderViewListener mHolderViewListener;

    public BaseUIDelegate(Context context) {
        mContext = context;
    }

    public void setHolderViewListener(HolderViewListener<VH, T> holderViewListener) {
        mHolderViewListener = holderViewListener;
    }

    /**
     * Must return true only for beans of type T, because binding casts the claimed bean to T.
     */
    protected abstract boolean isUIItemBeanYouT(IUIItemBean bean);

    protected abstract int getLayoutResId();

    protected abstract VH generateViewHolder(View view);

    protected abstract IOperator generateOperator();

    protected abstract void updateViewHolder(VH viewHolder, T dataBean);

    @Override
    protected boolean isForViewType(@NonNull List<IUIItemBean> items, int position) {
        return isUIItemBeanYouT(items.get(position));
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Passing the parent with false attaches its layout params without adding the view, which
        // RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        VH holder = generateViewHolder(view);
        // A fresh operator is made for each holder, and a null one binds no listeners. Listeners
        // bound here stay on the holder when it is rebound to other beans.
        IOperator operator = generateOperator();
        if (operator != null) {
            operator.listenerBind(holder);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(@NonNull List<IUIItemBean> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Payloads are ignored, so every bind, partial or full, rebuilds the row through
        // updateViewHolder.
        T bean = (T) items.get(position);
        updateViewHolder((VH) holder, bean);
        if (mHolderViewListener != null) {
            mHolderViewListener.onGetHolder(holder, bean);
        }
    }

    /**
     * Hands each bound holder and its bean to the caller, for per-row tweaks.
     */
    public interface HolderViewListener<VH, T> {
        void onGetHolder(VH holder, T bean);
    }
}
