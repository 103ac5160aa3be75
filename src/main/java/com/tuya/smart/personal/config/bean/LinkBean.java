/*
 * A plain holder for one personal centre entry's config: the link it opens and a show flag. The
 * link is null and show is false until their setters run.
 */
package com.tuya.smart.personal.config.bean;

/**
 * A personal centre entry's link and whether it shows, as the config group gives it.
 */
public class LinkBean {
    private String link;
    private boolean show;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
