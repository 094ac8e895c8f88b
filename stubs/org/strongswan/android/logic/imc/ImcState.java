/*
 * Part of a small replacement for the strongSwan engine (org.strongswan.android), which is not
 * served here: the outcome of the server's assessment of this device.
 */
package org.strongswan.android.logic.imc;

public enum ImcState {
    UNKNOWN,
    BLOCK
}
