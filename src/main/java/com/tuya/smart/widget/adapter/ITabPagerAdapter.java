package com.tuya.smart.widget.adapter;

/**
 * The widgets' name for a pager adapter with tab images (the uispecs tab strip reads it).
 */
public interface ITabPagerAdapter extends com.tuya.smart.uispecs.component.tab.ITabPagerAdapter {
}
