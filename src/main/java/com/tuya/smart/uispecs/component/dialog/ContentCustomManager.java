/*
 * Wraps a view the caller already built as dialog content, passing -1 instead of a layout id.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;

/**
 * 自定义内容
 */
public class ContentCustomManager extends IContentManager {

    public ContentCustomManager(Context activity, View mContentView) {
        super(activity, -1,mContentView);
        this.mContentView = mContentView;
    }
}
