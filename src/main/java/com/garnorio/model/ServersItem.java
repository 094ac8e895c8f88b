package com.garnorio.model;

/**
 * One server of assets/server_list.json: flag is a file under assets/flag/, fileName an OpenVPN
 * config under assets/file/, un and ps the VPN user name and password.
 */
public class ServersItem {
    private String name;
    private String flag;
    private String ip;
    private String un;
    private String ps;
    private String fileName;

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }

    public String getIp() {
        return ip;
    }

    public String getUn() {
        return un;
    }

    public String getPs() {
        return ps;
    }

    public String getFileName() {
        return fileName;
    }
}
