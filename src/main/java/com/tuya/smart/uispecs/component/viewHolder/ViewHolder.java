/*
 * Caches a row's child views by id in a SparseArray kept as the row's tag, so findViewById runs
 * once per id for each row.
 */
package com.tuya.smart.uispecs.component.viewHolder;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps a list row's child views in the row's tag, so each is looked up once.
 */
public class ViewHolder {
    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag must hold nothing but this cache; any other tag object makes the cast
        // fail.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            // An id with no matching child stores null, so it is searched for again on the next
            // call.
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
