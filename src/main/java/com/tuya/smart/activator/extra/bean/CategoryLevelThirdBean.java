/*
 * A Serializable holder whose only logic is getLinkModeTypes, which reduces linkModes to their
 * mode numbers. display holds the per-mode texts, and each LinkModeBean holds the reset steps of
 * one mode.
 */
package com.tuya.smart.activator.extra.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product kind the user can pair (the third level of the category tree): its name and icon, the
 * pairing modes it supports, first one first, and what each mode shows.
 */
public class CategoryLevelThirdBean implements Serializable {
    private String name;
    private String icon;
    private String category;
    private String tagCode;
    private String sale;
    private String pid;
    private String activatorDes;
    /**
     * Starts as an empty list, but setLinkModes accepts null, and getLinkModeTypes allows for
     * that.
     */
    private List<LinkModeBean> linkModes = new ArrayList<>();
    /**
     * Null until set.
     */
    private DeviceTypeConfigBean display;
    private boolean enableLead;
    private String router_help;
    private String network_failure;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getActivatorDes() {
        return activatorDes;
    }

    public void setActivatorDes(String activatorDes) {
        this.activatorDes = activatorDes;
    }

    public List<LinkModeBean> getLinkModes() {
        return linkModes;
    }

    public void setLinkModes(List<LinkModeBean> linkModes) {
        this.linkModes = linkModes;
    }

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }

    public boolean isEnableLead() {
        return enableLead;
    }

    public void setEnableLead(boolean enableLead) {
        this.enableLead = enableLead;
    }

    public String getRouter_help() {
        return router_help;
    }

    public void setRouter_help(String router_help) {
        this.router_help = router_help;
    }

    public String getNetwork_failure() {
        return network_failure;
    }

    public void setNetwork_failure(String network_failure) {
        this.network_failure = network_failure;
    }

    /**
     * The ConfigModeEnum types of linkModes, in order.
     */
    public List<Integer> getLinkModeTypes() {
        // Builds a fresh list on each call, so changing it leaves linkModes untouched. For
        // example, modes of type 1 and then 2 give [1, 2]. A null or empty linkModes gives an
        // empty list, never null.
        List<Integer> types = new ArrayList<>();
        if (linkModes != null) {
            for (LinkModeBean linkMode : linkModes) {
                types.add(linkMode.getLinkMode());
            }
        }
        return types;
    }
}
