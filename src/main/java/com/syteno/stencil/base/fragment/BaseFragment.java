/*
 * Abstract fragment whose only rule is that each subclass supplies a page name.
 */
package com.syteno.stencil.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * The base of the bundles' fragments; each names its page.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getPageName();
}
