// Stand-in for ProtocolLib: the protocol's enums that the project uses.
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {

    private EnumWrappers() {
    }

    public enum EntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }

    public enum PlayerInfoAction {
        ADD_PLAYER, REMOVE_PLAYER
    }

    public enum NativeGameMode {
        CREATIVE
    }
}
