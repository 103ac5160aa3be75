/*
 * Stand-in for the dynamic-resource library's transformer type (not part of this program): the
 * interface a caller hands to AbsTransformerManagerService.
 */
package com.tuya.android.dynamic_resource_api;

import android.util.AttributeSet;
import android.view.View;

public interface ViewAttributesTransformer {
    Class<? extends View> getViewType();

    View transform(View view, AttributeSet attrs);
}
