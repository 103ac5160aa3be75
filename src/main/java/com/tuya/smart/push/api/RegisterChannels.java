/*
 * Turns each channel's register or unregister call into a router request. Every public method
 * passes a fixed host name to registePush or unRegistePush, and both of those go through
 * gotoAction with the matching action value. No state is kept; each call builds a fresh request.
 */
package com.tuya.smart.push.api;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;

public class RegisterChannels {

    /**
     * The MQTT compensation host uses the same register and unregister pair as the vendor
     * channels.
     */
    public static void registMqttCompensation(){
        registePush("mqttCompensationAction");
    }

    public static void unRegistMqttCompensation(){
        unRegistePush("mqttCompensationAction");
    }

    public static void registVivo() {
        registePush("vivoAction");
    }

    public static void unRegistVivo() {
        unRegistePush("vivoAction");
    }

    public static void registUmeng() {
        registePush("umengAction");
    }

    public static void unRegistUmeng() {
        unRegistePush("umengAction");
    }

    public static void registFCM() {
        registePush("fcmAction");
    }

    public static void unRegistFCM() {
        unRegistePush("fcmAction");
    }

    public static void registXG() {
        registePush("XGAction");
    }

    public static void unRegistXG() {
        unRegistePush("XGAction");
    }

    public static void registOppo() {
        registePush("oppoAction");
    }

    public static void unRegistOppo() {
        unRegistePush("oppoAction");
    }

    public static void registTuyaPushAggregation(){
        registePush("tuyaPushAggregationAction");
    }

    public static void unRegistTuyaPushAggregation(){
        unRegistePush("tuyaPushAggregationAction");
    }

    public static void registerTuyaPush(){
        registePush("tuyaPushAction");
    }

    public static void unRegistTuyaPush(){
      unRegistePush("tuyaPushAction");
    }

    public static void registHuaweiPush(){
        registePush("huaweiPushAction");
    }

    public static void unRegistHuaweiPush(){
        unRegistePush("huaweiPushAction");
    }

    public static void registMiPush(){
        registePush("miPushAction");
    }

    public static void unRegistMiPush(){
        unRegistePush("miPushAction");
    }


    private static void registePush(String path) {
        gotoAction(path, "register");
    }

    /**
     * Public, unlike registePush, so callers can unregister any host by name, including one that
     * has no dedicated method here.
     */
    public static void unRegistePush(String path) {
        gotoAction(path, "unregister");
    }

    /**
     * Builds a URL for the host on the application context, adds an action extra set to register
     * or unregister, and executes it through UrlRouter. For example, registOppo sends host
     * oppoAction with action=register.
     */
    private static void gotoAction(String host, String action) {
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), host);
        urlBuilder.putString("action", action);
        UrlRouter.execute(urlBuilder);
    }
}
