/*
 * Clickable subtitle row bean extended by a single hasNew flag, which starts false and changes
 * only through setHasNew.
 */
package com.tuya.smart.panel.base.view.plug.subtitle;

import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;

/**
 * Clickable text row with a subtitle, or a red dot in its place when there is something new
 * (such as a firmware update).
 */
public class SubtitleClickableBean2 extends SubTitleClickableBean {

    private boolean hasNew;

    public boolean hasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
