package com.tuya.smart.rnplugin.tyrctpaneldevicemanager.link;

import java.util.List;

/**
 * A device's ways of communication for its panel, each with whether it is online now.
 */
public interface CommunicationApi {

    /** null for a device the cache does not know. */
    List<LinkStateBean> getCommunicationLinkSituation(String devId);
}
