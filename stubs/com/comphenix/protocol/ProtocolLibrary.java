// Stand-in for ProtocolLib: gives the one protocol manager.
package com.comphenix.protocol;

public final class ProtocolLibrary {

    private static final ProtocolManager MANAGER = new ProtocolManager();

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() {
        return MANAGER;
    }
}
