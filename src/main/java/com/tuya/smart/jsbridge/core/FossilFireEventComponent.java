/*
 * Handles the ready action by firing a ready event into the loaded page. This happens only when
 * the host passes both whitelist checks and the URL uses https. Other ids do nothing, and every
 * call returns null.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.util.Pair;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

public class FossilFireEventComponent implements INativeComponent {
    @Override
    public Object doAction(HybridContext context, int actionID, Object param) {
        if (actionID == R.id.fire_event_ready_action){
            String url = (String) param;
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> match = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);

            if (match.first && match.second){
                if ("https".equals(uri.getScheme())) {
                    String detail = String.format("{'version':'%s', 'lang':'%s'}","1.0.0", TuyaUtil.getLang(context));
                    // Backslashes are doubled before quotes are escaped; in the reverse order, the
                    // backslashes just added in front of quotes would be doubled too.
                    detail = detail.replace("\\","\\\\");
                    detail = detail.replace("'","\\'");

                    // The doubled %%s survives this first format as %s, which leaves a slot for
                    // the escaped detail filled below.
                    String runJS = String.format("window.TuyaWebView " +
                            "&& window.TuyaWebView.fireEvent " +
                            "&& window.TuyaWebView.fireEvent('%s', '%%s', %s);", "TuyaWebViewReady", "314158");
                    try {
                        // Exceptions from formatting or evaluating the script are swallowed.
                        String js = String.format(runJS, detail);
                        context.getContainerInstance().evaluateJavascript(js);
                    } catch (Exception e){}
                }
            }

        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.fire_event_component;
    }
}
