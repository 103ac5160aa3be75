/*
 * Stand-in for the RN tab bundle's service API (panels shown as app tabs, not part of this
 * program): the product ids and UI ids of the panels it keeps installed.
 */
package com.tuya.smart.rntab.api;

import java.util.List;

public interface IPanelTabService {
    List<String> getPanelPids();

    List<String> getPanelUiids();
}
