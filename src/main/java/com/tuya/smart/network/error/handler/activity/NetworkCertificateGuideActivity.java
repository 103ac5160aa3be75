/*
 * Shows a fixed help text for certificate errors in the shared guide layout; it differs from the
 * network-unavailable guide only in the string placed in tv_guide.
 */
package com.tuya.smart.network.error.handler.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.network.error.handler.R;

/**
 * Help for a connection whose certificate could not be trusted.
 */
public class NetworkCertificateGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_activity_guide);
        ((TextView) findViewById(R.id.tv_guide)).setText(R.string.ty_network_certificate_guide);
    }
}
