/*
 * Part of a small replacement for the OpenVPN engine (de.blinkt.openvpn), which is not served
 * here: reads a client config's remote host, port and protocol.
 */
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;

import de.blinkt.openvpn.VpnProfile;

public class ConfigParser {
    private String host;
    private int port = 1194;
    private String proto = "udp";

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    /**
     * Reads "remote", "port" and "proto" lines. portSetting is "<profile name> <port> <protocol>";
     * a trailing port and protocol there override the config's.
     */
    public void parseConfig(BufferedReader reader, String portSetting) throws IOException, ConfigParseError {
        String line;
        while ((line = reader.readLine()) != null) {
            String[] args = line.trim().split("\\s+");
            if (args[0].equals("remote") && args.length > 1) {
                host = args[1];
                if (args.length > 2) {
                    port = parsePort(args[2]);
                }
                if (args.length > 3) {
                    proto = args[3];
                }
            } else if (args[0].equals("port") && args.length > 1) {
                port = parsePort(args[1]);
            } else if (args[0].equals("proto") && args.length > 1) {
                proto = args[1];
            }
        }
        String[] setting = portSetting.trim().split("\\s+");
        int n = setting.length;
        if (n >= 2 && setting[n - 2].matches("\\d+") && setting[n - 1].matches("(?i)tcp|udp")) {
            port = parsePort(setting[n - 2]);
            proto = setting[n - 1].toLowerCase();
        }
    }

    private static int parsePort(String value) throws ConfigParseError {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ConfigParseError("Bad port: " + value);
        }
    }

    public void convertProfile(VpnProfile profile) throws ConfigParseError {
        if (host == null) {
            throw new ConfigParseError("No remote server in the config");
        }
        profile.mServerName = host;
        profile.mServerPort = port;
        profile.mUseUdp = proto.startsWith("udp");
    }
}
