/*
 * Dispatches prompt calls from whitelisted https pages to fossil script components. The param is a
 * three-element array of page URL, prompt text and default value. When the default value equals
 * the hybrid marker, the prompt is parsed into an object, a method and an optional query, and the
 * matching fossil component executes that method with those params.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.util.Pair;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.FossilJSComponent;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FossilPluginDispatchComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext context, int actionID, Object param) {
        if (actionID == R.id.plugin_dispatch_exe_action){
            Object[] objects = (Object[])param;
            if (objects.length == 3){
                String url = (String) objects[0];
                String prompt = (String) objects[1];
                String defaultValue = (String) objects [2];
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                Pair<Boolean, Boolean> match = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);

                if (match.first && match.second) {
                    if ("https".equals(uri.getScheme())) {
                        if ("ty_hybrid:".equals(defaultValue)) {

                            Matcher matcher = pattern.matcher(prompt);
                            String object = "";
                            String params = "";
                            String method = "";
                            if (matcher.matches()) {
                                int count = matcher.groupCount();
                                // The pattern has five groups, so groupCount is always 5 and both
                                // branches run; group 5 is null when the prompt has no query.
                                if (count >= 5) {
                                    params = matcher.group(5);
                                }

                                if (count >= 3) {
                                    object = matcher.group(1);
                                    method = matcher.group(3);
                                }

                                JSComponent jsComponent = (JSComponent) context.getJSComponentManager().getAllComponent().get(object);

                                if (jsComponent != null && jsComponent.isFossil()) {
                                    ((FossilJSComponent)jsComponent).execute(method, params);
                                }
                            }

                            // Returns true whenever the marker matched, even if the prompt did not
                            // parse or no fossil component had that name.
                            return true;
                        }
                    }
                }

                // Returns false for a three-element call that fails the whitelist, scheme or
                // marker check; other actions and array lengths return null.
                return false;
            }

        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.plugin_dispatch_component;
    }

    private static final Pattern pattern = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");
}
