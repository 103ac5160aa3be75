/*
 * No-op base for IPopView. show, dismiss and the listener setters do nothing, and isCanShow is
 * false, so a subclass that does not override isCanShow is never shown by the manager.
 */
package com.tuya.smart.homepage.popview.api.view;

import com.tuya.smart.homepage.popview.api.IPopView;
import com.tuya.smart.homepage.popview.api.OnPopViewDismissListener;
import com.tuya.smart.homepage.popview.api.OnPopViewShowListener;

public abstract class DefaultPopView implements IPopView {
    @Override
    public void show() {

    }

    @Override
    public void dismiss(boolean crowdOut) {

    }

    @Override
    public void setOnDismissListener(OnPopViewDismissListener onPopViewDismissListener) {

    }

    @Override
    public void setOnShowListener(OnPopViewShowListener onPopViewShowListener) {

    }

    @Override
    public boolean isCanShow() {
        return false;
    }
}
