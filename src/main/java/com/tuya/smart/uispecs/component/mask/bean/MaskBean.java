/*
 * An immutable description of a guide mask. Equality and hash use only layoutId, so two masks with
 * the same layout but different names or cancel flags are equal, and a set or map keeps only one
 * of them.
 */
package com.tuya.smart.uispecs.component.mask.bean;

import java.util.Objects;

/**
 * A guide mask: the layout it shows, a name for it, and whether a tap outside its marked views
 * dismisses it. Masks are the same when they show the same layout.
 */
public class MaskBean {
    private final int layoutId;
    private final String name;
    private final boolean cancelable;

    public MaskBean(int layoutId, String name, boolean cancelable) {
        this.layoutId = layoutId;
        this.name = name;
        this.cancelable = cancelable;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskBean && ((MaskBean) o).layoutId == layoutId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(layoutId);
    }
}
