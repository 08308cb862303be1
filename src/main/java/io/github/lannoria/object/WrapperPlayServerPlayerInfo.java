package io.github.lannoria.object;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The 1.8 player info packet: an action on a list of tab-list entries.
 */
public class WrapperPlayServerPlayerInfo extends AbstractPacket {

    public WrapperPlayServerPlayerInfo() {
        super(PacketType.Play.Server.PLAYER_INFO);
        handle.getPlayerInfoDataLists().write(0, new ArrayList<>());
    }

    /**
     * @param value Whether the entries are added or removed.
     */
    public void setAction(@NotNull final EnumWrappers.PlayerInfoAction value) {
        handle.getPlayerInfoAction().write(0, value);
    }

    /**
     * @return The entries.
     */
    @NotNull
    public List<PlayerInfoData> getData() {
        return handle.getPlayerInfoDataLists().read(0);
    }

    /**
     * @param value The entries.
     */
    public void setData(@NotNull final List<PlayerInfoData> value) {
        handle.getPlayerInfoDataLists().write(0, value);
    }
}
