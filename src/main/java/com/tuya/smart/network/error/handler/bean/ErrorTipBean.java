/*
 * Mutable holder that carries one error tip's type and texts to the IErrorUI that shows it,
 * together with a listener to run on dismissal and a flag for whether the tip is on screen. It
 * checks nothing, so any field stays null, zero or false until it is set.
 */
package com.tuya.smart.network.error.handler.bean;

import com.tuya.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.tuya.smart.network.error.handler.view.IErrorUI;

/**
 * One error tip: its type (1 network unavailable, 2 request failure, 3 certificate error, -1 any
 * other), its texts, the UI that shows it and whether it is showing.
 */
public class ErrorTipBean {
    private int type;
    private String title;
    private String tip;
    private String confirmContent;
    private String cancelContent;
    /**
     * The view that displays this tip; IErrorUI.show receives this same bean.
     */
    private IErrorUI errorUI;
    /**
     * Written through setOnDismissListener and read through getDismissListener; it is null when
     * nobody asked to be told.
     */
    private OnErrorTipDismissListener dismissListener;
    /**
     * Changed only by setShowing; nothing in the bean flips it when the UI is dismissed.
     */
    private boolean showing;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getConfirmContent() {
        return confirmContent;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public IErrorUI getErrorUI() {
        return errorUI;
    }

    public void setErrorUI(IErrorUI errorUI) {
        this.errorUI = errorUI;
    }

    public OnErrorTipDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setOnDismissListener(OnErrorTipDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
