/*
 * Opens a help page, either through the router's "tuyaweb" target or as a ResetFragment given the
 * same "Uri" and "Title" arguments. An empty URL makes both methods do nothing or return null.
 */
package com.tuya.smart.activator.ui.kit.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.activator.ui.kit.fragment.ResetFragment;
import com.tuya.smart.api.router.UrlRouter;

public final class UrlUtil {
    private UrlUtil() {
    }

    public static void gotoHelpUrl(Context context, String helpUrl, String title){
        if(TextUtils.isEmpty(helpUrl))
            return;
        Bundle bundle = new Bundle();
        bundle.putString("Uri", helpUrl);
        // The title is added only when it is non-empty, while the Login and Toolbar flags are
        // always set to true.
        if(!TextUtils.isEmpty(title))
            bundle.putString("Title", title);
        bundle.putBoolean("Login", true);
        bundle.putBoolean("Toolbar", true);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyaweb", bundle));
    }

    public static ResetFragment getHelpUrlInFragment(String helpUrl, String title){
        // Returns null for an empty URL, so callers must check before attaching the fragment.
        if(TextUtils.isEmpty(helpUrl))
            return null;
        ResetFragment webFragment = new ResetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Uri", helpUrl);
        // Unlike gotoHelpUrl, the title is stored even when it is null or empty.
        bundle.putString("Title", title);
        webFragment.setArguments(bundle);
        return webFragment;
    }
}
