// Stand-in for ProtocolLib: one tab-list entry of a player info packet.
package com.comphenix.protocol.wrappers;

/**
 * Exposes only profile and display name; ProtocolLib's class also has getLatency and getGameMode.
 */
public class PlayerInfoData {

    private final WrappedGameProfile profile;
    private final int latency;
    private final EnumWrappers.NativeGameMode gameMode;
    private final WrappedChatComponent displayName;

    public PlayerInfoData(WrappedGameProfile profile, int latency, EnumWrappers.NativeGameMode gameMode, WrappedChatComponent displayName) {
        this.profile = profile;
        this.latency = latency;
        this.gameMode = gameMode;
        this.displayName = displayName;
    }

    public WrappedGameProfile getProfile() {
        return profile;
    }

    public WrappedChatComponent getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "PlayerInfoData{" + profile + ", latency=" + latency + ", " + gameMode + ", displayName=" + displayName + "}";
    }
}
