/*
 * Stand-in for the device-cloud SDK: the app's common services, the help pages among them.
 */
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    private String router_help;
    private String ty_scene_device_help;

    /** The help page of the devices a scene can use. */
    public String getTy_scene_device_help() {
        return ty_scene_device_help;
    }

    public void setTy_scene_device_help(String ty_scene_device_help) {
        this.ty_scene_device_help = ty_scene_device_help;
    }

    private String method_url;
    private String network_failure;

    public String getNetwork_failure() {
        return network_failure;
    }

    public void setNetwork_failure(String network_failure) {
        this.network_failure = network_failure;
    }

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

    private String privacy;
    private String service_url;
    private String faq;

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }
}
