/*
 * Stand-in for the device-cloud SDK: the app's common services, the help pages among them.
 */
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    private String router_help;
    private String method_url;

    public String getRouter_help() {
        return router_help;
    }

    public void setRouter_help(String router_help) {
        this.router_help = router_help;
    }

    public String getMethod_url() {
        return method_url;
    }

    public void setMethod_url(String method_url) {
        this.method_url = method_url;
    }
}
