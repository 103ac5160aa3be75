/*
 * Opens other app screens through UrlRouter, building each request from the Activity given to the
 * constructor. Each method targets one named route. Some pass extras, and gotoSpeech also records
 * statistics events around its navigation.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.homepage.utils.StatUtil;

import java.util.HashMap;
import java.util.Map;

public class RouterPresenter implements IRouterPresenter {
    private Activity mActivity;
    private static final String TAG = "RouterPresenter";
    /**
     * Route name that gotoNetCheck passes to UrlRouter.makeBuilder.
     */
    private static final String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";


    public RouterPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void gotoSpeech() {
        // One stat event is recorded before navigation, and a second one, tagged with source
        // "home", after execute is called.
        StatUtil.setStatEvent("44roGFQqs6YEKgldNr01u");
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "speech"));
        // Capacity 1 because the map carries only the "source" entry.
        Map<String, String> value = new HashMap<>(1);
        value.put("source", "home");
        StatUtil.setStatEvent("ty_tfhq3wcwtbj4yqqbd1lxemvv9wlz0k4r", value);
    }

    @Override
    public void gotoNetCheck() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, URL_ROUTER_TO_NET_CHECK));
    }

    @Override
    public void gotoEmptyFamily(boolean whenFamilyRemove) {
        Bundle bundle = new Bundle();
        // The flag travels as a Bundle extra together with the "no_family" action string to the
        // familyAction route.
        bundle.putBoolean("whenFamilyRemove",whenFamilyRemove);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "familyAction")
                .putExtras(bundle)
                .putString("action", "no_family"));
    }

    @Override
    public void gotoPersonalInfo() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "personal_info"));
    }
}
