/*
 * Clickable subtitle row bean extended by a single loading flag, which starts false and keeps
 * whatever value setLoading last gave it.
 */
package com.tuya.smart.panel.base.view.plug.verticalSubtitle;

import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;

/**
 * Clickable row with its subtitle under the title, and a progress bar in place of the arrow
 * while its value loads.
 */
public class VerticalSubtitleClickableBean extends SubTitleClickableBean {

    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
