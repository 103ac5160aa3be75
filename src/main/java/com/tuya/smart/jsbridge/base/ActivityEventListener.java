/*
 * One method carries each result: the request code it was started with, the result code and the
 * returned intent.
 */
package com.tuya.smart.jsbridge.base;

import android.content.Intent;

/**
 * Hears the host page's activity results through its HybridContext.
 */
public interface ActivityEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
