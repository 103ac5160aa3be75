/*
 * Keeps the fields of one message tab. All are final and set once by the constructor, so a change
 * needs a new bean. The red-dot flag, content description, event id and icon resource are passed
 * through exactly as given.
 */
package com.tuya.smart.message.base.bean;

/**
 * One tab of the message centre: its title, message type (1 alarm, 2 home, 3 notification),
 * whether it has unread messages, and its icon.
 */
public class MessageContainerBean {
    private final String title;
    private final int fragmentTag;
    private final boolean showRedDot;
    private final String contentDescription;
    private final String eventId;
    private final int imgRes;

    public MessageContainerBean(String title, int fragmentTag, boolean showRedDot, String contentDescription, String eventId, int imgRes) {
        this.title = title;
        this.fragmentTag = fragmentTag;
        this.showRedDot = showRedDot;
        this.contentDescription = contentDescription;
        this.eventId = eventId;
        this.imgRes = imgRes;
    }

    public String getTitle() {
        return title;
    }

    public int getFragmentTag() {
        return fragmentTag;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getEventId() {
        return eventId;
    }

    public int getImgRes() {
        return imgRes;
    }
}
