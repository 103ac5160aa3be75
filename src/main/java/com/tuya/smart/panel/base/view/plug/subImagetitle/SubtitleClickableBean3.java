package com.tuya.smart.panel.base.view.plug.subImagetitle;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * Clickable text row with a subtitle, an arbitrary attached object and an optional red dot.
 */
public class SubtitleClickableBean3 extends TextBean {

    private String subTitle;

    private Object object;

    /**
     * Boxed so it can be null, which the view holder treats the same as false.
     */
    private Boolean redDotShow;

    public Boolean getRedDotShow() {
        return redDotShow;
    }

    public void setRedDotShow(Boolean redDotShow) {
        this.redDotShow = redDotShow;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
