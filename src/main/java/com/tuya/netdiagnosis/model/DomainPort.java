/*
 * Immutable record read through its public final fields; each of the three flags turns one check
 * on for this endpoint independently of the others.
 */
package com.tuya.netdiagnosis.model;

/**
 * One endpoint the network diagnosis checks: its host, the label shown for it, its port, and
 * which checks run on it (an HTTP request, a ping, a TCP connection to the port).
 */
public class DomainPort {

    public final String host;
    public final String name;
    public final int port;
    public final boolean http;
    public final boolean ping;
    public final boolean tcp;

    public DomainPort(String host, String name, int port, boolean http, boolean ping, boolean tcp) {
        this.host = host;
        this.name = name;
        this.port = port;
        this.http = http;
        this.ping = ping;
        this.tcp = tcp;
    }
}
