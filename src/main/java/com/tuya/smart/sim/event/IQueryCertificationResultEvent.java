/*
 * Receives a QueryCertificationEventModel when registration results come back.
 */
package com.tuya.smart.sim.event;

/**
 * Told when the real-name registration page reports back.
 */
public interface IQueryCertificationResultEvent {
    void onEvent(QueryCertificationEventModel event);
}
