/*
 * The constants follow a page's life: loaded first, then shown or hidden.
 */
package com.tuya.smart.jsbridge.runtime;

/**
 * Where the container's page is in its life: loading, shown, or hidden behind another page.
 */
public enum PageStatus {
    ON_LOAD,
    ON_SHOW,
    ON_HIDE
}
