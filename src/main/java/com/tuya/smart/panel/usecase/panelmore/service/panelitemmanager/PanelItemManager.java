/*
 * Holds one process-wide IPanelItem. getPanelItem returns null until setPanelItem has been called,
 * and each later call replaces the earlier item.
 */
package com.tuya.smart.panel.usecase.panelmore.service.panelitemmanager;

public class PanelItemManager {
    private IPanelItem panelItem;

    private PanelItemManager() {
    }
    public static PanelItemManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setPanelItem(IPanelItem panelItem) {
        this.panelItem = panelItem;
    }

    public IPanelItem getPanelItem() {
        return panelItem;
    }

    private static class Holder {
        private static final PanelItemManager INSTANCE = new PanelItemManager();
    }
}
