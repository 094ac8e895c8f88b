package com.garnorio.model;

import java.util.List;

/**
 * Root of assets/server_list.json, read by Gson.
 */
public class VPNMain {
    private List<ServersItem> servers;

    public List<ServersItem> getServers() {
        return servers;
    }
}
