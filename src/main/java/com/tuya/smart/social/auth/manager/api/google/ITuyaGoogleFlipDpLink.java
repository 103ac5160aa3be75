/*
 * Success delivers a GoogleDpLinkBean; failure delivers a code string and an error string.
 */
package com.tuya.smart.social.auth.manager.api.google;

import com.tuya.smart.social.auth.manager.api.bean.GoogleDpLinkBean;

public interface ITuyaGoogleFlipDpLink {
    void onSuccess(GoogleDpLinkBean bean);
    void onFailure(String code, String error);
}
