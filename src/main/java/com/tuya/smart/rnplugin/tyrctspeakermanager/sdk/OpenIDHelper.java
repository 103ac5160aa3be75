/*
 * Holds a public, mutable static key, so its value at use time is whatever was last assigned to
 * it.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

/** The QQ Music app's RSA public key that the speaker manager was set up with. */
public class OpenIDHelper {
    public static String QQ_MUSIC_PUBLIC_KEY = "";
}
