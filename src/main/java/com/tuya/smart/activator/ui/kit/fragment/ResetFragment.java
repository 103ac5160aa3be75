/*
 * Fragment whose whole view is a WebView loading the URL passed as the "Uri" argument. With no
 * arguments or no such key it shows an empty page.
 */
package com.tuya.smart.activator.ui.kit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows a help page (the "Uri" argument) inside the pairing screens.
 */
public class ResetFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        Bundle arguments = getArguments();
        String uri = arguments == null ? null : arguments.getString("Uri");
        if (uri != null) {
            webView.loadUrl(uri);
        }
        return webView;
    }
}
