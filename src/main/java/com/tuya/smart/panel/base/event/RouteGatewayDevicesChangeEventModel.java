package com.tuya.smart.panel.base.event;

/**
 * Posted on the SDK's event bus when devices were added under a router gateway.
 */
public class RouteGatewayDevicesChangeEventModel {
}
