/*
 * Helpers that attach views to and detach views from ViewGroups, catching and printing any
 * exception thrown by the add or remove call. The plain addView overloads add a view only when it
 * has no parent. The ViewLevel overload inserts the view by rank, using a level tag stored under
 * R.id.view_level, so higher levels sit later in the child list and draw above lower ones.
 */
package com.tuya.smart.ipc.camera.multipanel.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * 视图工具类
 */

public class ViewUtil {

    /**
     * view 移除所在的父节点
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Parents that are not ViewGroups are left untouched.
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            try {
                parentView.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * view 添加到父节点中，view没有父节点才会进行添加操作
     */
    public static boolean addView(ViewGroup parent, View view) {
        if (view == null) {
            return false;
        }
        ViewParent viewParent = view.getParent();
        // A view that already has a parent is not moved and false is returned; call
        // removeFromParent first to reattach it elsewhere.
        if (viewParent == null) {
            try {
                parent.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * view 添加到父节点中，view没有父节点才会进行添加操作
     */
    public static boolean addView(ViewGroup parent, View view, int index) {
        if (view == null) {
            return false;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            try {
                parent.addView(view, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * 获取ViewGroup中 index 位置的view
     */
    public static View getViewByIndex(ViewGroup parent, int index) {
        if (parent != null) {
            // A null parent or an out-of-range index gives null instead of throwing.
            if (index >= 0 && index < parent.getChildCount()) {
                return parent.getChildAt(index);
            }
        }
        return null;
    }


    /**
     * 将view按照等级顺序添加到viewGroup中
     */
    public static void addView(ViewGroup parent, View view, ViewLevel level) {
        // The insert position is the count of children whose level is at or below the new one.
        // With children [NONE, LOW, HIGH], adding MEDIUM counts 2, so it lands between LOW and
        // HIGH. A view of equal level goes after the existing ones.
        int index = 0;
        int childCount = parent.getChildCount();
        int levelValue = level.level;
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            Object tag = childView.getTag(R.id.view_level);
            // Children without a level tag rank as NONE (0).
            ViewLevel childLevel = ViewLevel.NONE;
            if (tag instanceof ViewLevel) {
                childLevel = (ViewLevel) tag;
            }
            int childLevelValue = childLevel.level;
            if (childLevelValue <= levelValue) {
                index++;
            }
        }
        // The tag is set so that later inserts can rank this view.
        view.setTag(R.id.view_level, level);
        parent.addView(view, index);
    }

    /**
     * 添加的view等级
     */
    public static enum ViewLevel {

        NONE(0),
        LOW(1),
        MEDIUM(100),
        HIGH(1000);

        /**
         * Only the relative order of these values matters; they are compared and never used as
         * positions.
         */
        int level;

        ViewLevel(int level) {
            this.level = level;
        }
    }

}
