/*
 * Shows or hides the container's loading view for the display action, whose param is the Boolean
 * to apply. Nothing happens when the container has page loading disabled.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class PageLoadingNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext context, int actionID, Object param) {
        if (actionID == R.id.pageloading_display_action){
            showOrHideLoading(context, (Boolean) param);
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.pageloading_component;
    }

    private void showOrHideLoading(HybridContext context, boolean isLoading){
        if (context.getContainerInstance().isEnablePageLoading()){
            // Exceptions from the loading view calls are swallowed, and the call still returns
            // null.
            try {
                if (isLoading){
                    context.getContainerInstance().showLoadingView();
                } else {
                    context.getContainerInstance().removeLoadingView();
                }
            } catch (Exception e){}
        }
    }
}
