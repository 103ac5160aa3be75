/*
 * Routes navigation bar actions from the bridge to the container: title changes, toolbar
 * visibility, the right menu text and click handler, toolbar colour and the close icon. A title
 * set by script or read from the URL is remembered, and page-driven title resets are ignored while
 * one is held. Every action returns null, and a null context makes the helpers do nothing.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavigatorBarNativeComponent implements INativeComponent {

    /**
     * Explicit title, set by setTitle or from the URL query in startTitleByPage; while it is
     * non-null, resetTitleByPage does nothing.
     */
    private String mSetTitle;

    @Override
    public Object doAction(HybridContext context, int actionID, Object param) {
        if (actionID == R.id.navigator_set_title_action){
            setTitle(context, (String) param);
        }else if (actionID == R.id.navigator_show_toolbar_action){
            showToolbar(context);
        }else if (actionID == R.id.navigator_hide_toolbar_action){
            hideToolbar(context);
        }else if (actionID == R.id.navigator_rest_title_by_page_action){
            resetTitleByPage(context, (String) param);
        }else if (actionID == R.id.navigator_close_icon_display_action){
            showOrHideCloseIcon(context, (Boolean) param);
        }else if (actionID == R.id.navigator_set_righturl_clickurl_action){
            // Expects a two-element array of title and click listener; any other shape is skipped,
            // and cast failures are swallowed.
            try {
                Object[] objects = (Object[])param;
                if (objects != null && objects.length == 2){
                    setRightTitleWitchClickUrl(context, (String)objects[0],false, (View.OnClickListener)objects[1]);
                }
            } catch (Exception e){}
        }else if (actionID == R.id.navigator_set_toolbar_bg_color_action){
            setToolBarBgColor(context, (String) param);
        }else if (actionID == R.id.navigator_start_title_page_action) {
            startTitleByPage(context, (String) param);
        }else if (actionID == R.id.navigator_set_righturl_notification_clickurl_action){
            // Same as above, but with a notification flag as the middle element of a three-element
            // array.
            try {
                Object[] objects = (Object[])param;
                if (objects != null && objects.length == 3){
                    setRightTitleWitchClickUrl(context, (String)objects[0],(Boolean) objects[1], (View.OnClickListener)objects[2]);
                }
            } catch (Exception e){}
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.navigator_component;
    }

    private void setTitle(HybridContext context, String title){
        if (context != null){
            mSetTitle = title;
            context.getContainerInstance().setTitle(title);
        }
    }

    private void startTitleByPage(HybridContext context, String url){
        if (context != null) {
            Uri uri = Uri.parse(url);
            // A URL with no query string leaves mSetTitle untouched.
            if (uri != null && !TextUtils.isEmpty(uri.getQuery())){
                // Example: page?_ty_navTitle=Home sets the title to Home. Without that parameter,
                // mSetTitle becomes null, later resets apply again, and the shown title is left as
                // it is.
                String title = uri.getQueryParameter("_ty_navTitle");
                mSetTitle = title;
                if (title != null){
                    context.getContainerInstance().setTitle(title);
                }
            }
        }
    }

    private void resetTitleByPage(HybridContext context, String title){
        // Applies the page's own title only when no explicit title has been recorded.
        if (context != null && mSetTitle == null){
            context.getContainerInstance().setTitle(title);
        }
    }

    private void showToolbar(HybridContext context){
        if (context != null){
            context.getContainerInstance().showToolbar();
        }
    }

    private void hideToolbar(HybridContext context){
        if (context != null){
            context.getContainerInstance().hideToolbar();
        }
    }

    private void setRightTitleWitchClickUrl(HybridContext context, String tile, boolean isNotification, View.OnClickListener listener){
        if (context != null){
            // An empty or null title hides the right menu and passes an empty string as its text.
            boolean isVisibility = !TextUtils.isEmpty(tile);
            String right = isVisibility ? tile : "";
            context.getContainerInstance().updateOptionMenu(isVisibility, right, isNotification,listener);
        }
    }

    private void setToolBarBgColor(HybridContext context, String color){
        if (context != null){
            context.getContainerInstance().setTitleBgColor(color);
        }
    }

    private void showOrHideCloseIcon(HybridContext context, boolean isShow){
        if (context != null){
            int menuId = context.getContainerInstance().getLeftMenuId();
            // When the container reports a left menu id other than -1, the close icon stays hidden
            // whatever isShow says.
            if(menuId != -1){
                context.getContainerInstance().getCloseIcon().setVisibility(View.GONE);
            } else {
                context.getContainerInstance().getCloseIcon().setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }

    }


}
