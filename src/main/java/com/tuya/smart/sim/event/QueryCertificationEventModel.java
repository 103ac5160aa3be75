/*
 * Empty marker event; the presenter reacts to it by re-syncing certification for its stored ICCID.
 */
package com.tuya.smart.sim.event;

public class QueryCertificationEventModel {
}
