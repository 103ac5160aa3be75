/*
 * Overriding works per field and by null only: an empty own title still hides the data's title.
 * The other fields have no fallback, so an icon or a switch set only on the IMenuBean never shows
 * through. MenuList2Adapter writes switch changes into this object's switchMode, not into data.
 */
package com.syteno.stencil.bean;

/**
 * A row as a menu list shows it: its own title, subtitle, icon, switch and how it is drawn (border,
 * red dot, analytics event), and the model's IMenuBean behind it ({@code data}). Where the row
 * leaves its title, subtitle, tag or target unset it shows its data's. A row without data is a
 * divider (section) row.
 */
public class MenuBean {

    private String title;
    /**
     * A CharSequence, so styled text can be set, although the fallback from data is a plain
     * String.
     */
    private CharSequence subTitle;
    private String tag;
    private String icon;
    private int iconResId;
    private String itemContentDesc;
    private String subTitleContentDesc;
    /**
     * MenuList2Adapter hides the switch for 0, shows it on for 1 and off for 2, and rewrites this
     * value on every toggle.
     */
    private int switchMode;
    private int titleSize;
    private int titleColor;
    private String uri;
    private String target;
    private String eventName;
    private boolean needShowRedDot;
    private BorderBean borderBean;
    private IMenuBean data;

    public String getTitle() {
        // Example: with title null and data titled "Wi-Fi", this gives "Wi-Fi"; with title "", it
        // gives "", because only null falls through.
        return title != null || data == null ? title : data.getTitle();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubTitle() {
        return subTitle != null || data == null ? subTitle : data.getSubTitle();
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    /** The row's own tag, else its entry's tag, else its entry's target (the personal pages' rows are told apart by target). */
    public String getTag() {
        // Trace: own tag null, data tag null and data target "help" give "help"; with no data, the
        // result is just null.
        return tag != null || data == null ? tag : data.getTag() != null ? data.getTag() : data.getTarget();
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

    public String getTarget() {
        // With both own target and data null, this returns null.
        return target != null || data == null ? target : data.getTarget();
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /** The same flag under the getter name that Kotlin callers' needShowRedDot property uses. */
    public boolean getNeedShowRedDot() {
        return needShowRedDot;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public boolean isDivider() {
        // Decided by data alone: a row with a title and a switch but no data still counts as a
        // divider.
        return data == null;
    }
}
