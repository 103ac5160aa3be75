/*
 * Three environment names; Wgine holds the current one, which is fixed at ONLINE.
 */
package com.syteno.stencil.app;

/**
 * The cloud environments the app can run against.
 */
public class ApiConfig {

    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }
}
