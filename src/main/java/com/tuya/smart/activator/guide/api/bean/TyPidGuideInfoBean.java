/*
 * Serializable holder for a list of guide configuration beans, with a plain getter and setter and
 * a toString that embeds the list's own string form.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.io.Serializable;
import java.util.List;

public class TyPidGuideInfoBean implements Serializable {

    private List<TyPidGuideConfigBean> guideInfo;

    public List<TyPidGuideConfigBean> getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(List<TyPidGuideConfigBean> guideInfo) {
        this.guideInfo = guideInfo;
    }

    @Override
    public String toString() {
        return "TyPidGuideInfoBean{" +
                "guideInfo=" + guideInfo +
                '}';
    }
}
