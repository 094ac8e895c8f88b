/*
 * Part of a small replacement for the OpenVPN engine (de.blinkt.openvpn), which is not served
 * here: the shared on/off flag of the OpenVPN tunnel.
 */
package de.blinkt.openvpn.core;

public class App {
    public static boolean isStart = false;
}
