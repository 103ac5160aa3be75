/*
 * Process-wide static settings; before any setter runs, the endpoint list is empty, both flags are
 * false and the colour is 0.
 */
package com.tuya.netdiagnosis;

import com.tuya.netdiagnosis.model.DomainPort;

/**
 * What the network diagnosis screen checks and how it looks: the endpoints, the status bar's
 * colour and style, and whether its log may be sent by e-mail.
 */
public final class NetDiagnosisConfig {

    private static DomainPort[] sUrls = new DomainPort[0];
    private static boolean sLightStatusBar;
    private static int sSystemBarColor;
    private static boolean sSupportSendEmail;

    private NetDiagnosisConfig() {
    }

    public static void setUrls(DomainPort[] urls) {
        // Null is stored as an empty array, so getUrls never returns null; a non-null array is
        // kept as passed, not copied, so later changes to it show through.
        sUrls = urls == null ? new DomainPort[0] : urls;
    }

    public static DomainPort[] getUrls() {
        return sUrls;
    }

    public static void setLightStatusBar(boolean light) {
        sLightStatusBar = light;
    }

    public static void setSystemBarColor(int color) {
        sSystemBarColor = color;
    }

    public static void setSupportSendEmail(boolean support) {
        sSupportSendEmail = support;
    }
}
