/*
 * Empty marker interface that PanelSDK implements and is registered under.
 */
package com.tuya.smart.bizbundle.panel;

public interface IPanel {

}
