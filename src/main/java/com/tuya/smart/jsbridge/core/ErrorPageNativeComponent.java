/*
 * Shows or hides the container's error page for two action ids. Other ids are ignored, and every
 * call returns null.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class ErrorPageNativeComponent implements INativeComponent {
    @Override
    public Object doAction(HybridContext context, int actionID, Object param) {
        if (actionID == R.id.error_page_hide_action){
            hideErrorPage(context);
        } else if (actionID == R.id.error_page_show_action){
            // The show action expects its param to be the URL the error page reloads; a param that
            // is not a String fails this cast.
            showErrorPageWithReloadUrl(context, (String)param);
        }

        return null;
    }

    @Override
    public int getId() {
        return R.id.error_page_component;
    }

    public void hideErrorPage(HybridContext context){
        // A null context makes both helpers do nothing.
        if(context != null){
            context.getContainerInstance().hideErrorPage();
        }
    }

    public void showErrorPageWithReloadUrl(HybridContext context, String reloadUrl){
        if(context != null){
            context.getContainerInstance().showErrorPageWithReloadUrl(reloadUrl, context);
        }
    }
}
