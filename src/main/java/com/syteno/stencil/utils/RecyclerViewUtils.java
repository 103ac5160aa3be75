/*
 * Disables change animations only when the list's item animator is a SimpleItemAnimator, as the
 * default one is; a null or different animator is left as it is.
 */
package com.syteno.stencil.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Settings shared by the menu lists.
 */
public class RecyclerViewUtils {

    /**
     * Rows update in place, without the change animation's flicker.
     */
    public static void initRecycler(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
