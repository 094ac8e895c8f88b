/*
 * Part of a small replacement for the OpenVPN engine (de.blinkt.openvpn), which is not served
 * here: the level that goes with each reported state.
 */
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED
}
