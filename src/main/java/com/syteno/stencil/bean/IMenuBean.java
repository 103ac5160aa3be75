/*
 * Mutable description of a menu row, which MenuBean falls back on for its title, subtitle, tag and
 * target. The constructors chain toward the three-argument form. The resource-id form resolves its
 * title from the Application held by MicroContext when the object is constructed. That form
 * therefore needs the context to be ready, and it fixes the text in the language active at that
 * moment.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.api.MicroContext;

/**
 * One row of a settings menu as the models describe it: a title and subtitle, what a tap does
 * ({@code click}: "1" clickable, "0" not, or a named action) and where it leads ({@code target}).
 */
public class IMenuBean {

    private String title;
    private String subTitle;
    /**
     * A String rather than a boolean, so it can also carry an action name; isClick reads only the
     * "1" case.
     */
    private String click;
    private String target;
    /**
     * May stay null; MenuBean then uses target in its place when asked for a tag.
     */
    private String tag;
    private String icon;
    /**
     * A row can name its icon either as a String or as a drawable resource id; this int stays 0
     * until set.
     */
    private int iconResId;
    private String bigIcon;
    private int bigIconResId;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private String switchBtnContentDesc;
    private int switchMode;
    private int titleSize;
    private int titleColor;
    private String uri;
    private String url;
    private String needToken;
    private String eventName;
    private boolean needShowRedDot;

    public IMenuBean() {
    }

    public IMenuBean(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * The subtitle stays null here; the four-argument form chains through this one and then sets
     * it.
     */
    public IMenuBean(String title, String click, String target) {
        this.title = title;
        this.click = click;
        this.target = target;
    }

    public IMenuBean(String title, String subTitle, String click, String target) {
        this(title, click, target);
        this.subTitle = subTitle;
    }

    public IMenuBean(int titleResId, String subTitle, String click, String target) {
        // getString runs now, so the title is fixed to the current language. A bad id throws
        // Resources.NotFoundException before any field is set.
        this(MicroContext.getApplication().getString(titleResId), subTitle, click, target);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getClick() {
        return click;
    }

    /** Whether tapping the row leads somewhere ("1"). */
    public boolean isClick() {
        // The constant comes first so a null click gives false instead of throwing. "0" and any
        // action name also give false.
        return "1".equals(click);
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public int getBigIconResId() {
        return bigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        this.bigIconResId = bigIconResId;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public String getSubTitleContentDesc() {
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }

    public String getSwitchBtnContentDesc() {
        return switchBtnContentDesc;
    }

    public void setSwitchBtnContentDesc(String switchBtnContentDesc) {
        this.switchBtnContentDesc = switchBtnContentDesc;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNeedToken() {
        return needToken;
    }

    public void setNeedToken(String needToken) {
        this.needToken = needToken;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }
}
