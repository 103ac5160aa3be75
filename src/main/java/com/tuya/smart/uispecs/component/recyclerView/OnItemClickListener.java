/*
 * A single-method callback, so it can be given as a lambda.
 */
package com.tuya.smart.uispecs.component.recyclerView;

import android.view.View;

/** A tap on a list row, with the row's view and its adapter position. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
