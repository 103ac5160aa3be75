/*
 * Holds the error object of a bind-state answer as a raw map.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean;

import java.util.Map;

/** The voice service's answer to a speaker's bind-state query: its error object ("code" "0" when bound). */
public class TVSOauthBean {
    /**
     * The values are untyped Objects, so a reader must check or convert the "code" entry before
     * comparing it.
     */
    private Map<String, Object> error;

    public Map<String, Object> getError() {
        return error;
    }

    public void setError(Map<String, Object> error) {
        this.error = error;
    }
}
