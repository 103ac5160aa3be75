/*
 * Empty marker interface that PanelmoreSDK implements and is registered under.
 */
package com.tuya.smart.bizbundle.panelmore;

public interface IPanelmore {

}
