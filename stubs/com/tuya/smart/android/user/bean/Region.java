/*
 * Stand-in for the device-cloud SDK: the data centres (servers) a country's users can be served by.
 */
package com.tuya.smart.android.user.bean;

import java.util.ArrayList;
import java.util.List;

public class Region {
    private List<Server> servers = new ArrayList<>();

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    /** A data centre: its region code and its name. */
    public static class Server {
        private String server;
        private String name;

        public Server(String server, String name) {
            this.server = server;
            this.name = name;
        }

        public String getServer() {
            return server;
        }

        public String getName() {
            return name;
        }
    }
}
