package io.github.lannoria.object;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * The base of the packet wrappers: holds the ProtocolLib packet and sends it.
 */
public abstract class AbstractPacket {

    protected final PacketContainer handle;

    protected AbstractPacket(@NotNull final PacketType type) {
        this.handle = new PacketContainer(type);
    }

    /**
     * Sends the packet to a player.
     *
     * @param receiver The player to send the packet to.
     */
    public void sendPacket(@NotNull final Player receiver) {
        ProtocolLibrary.getProtocolManager().sendServerPacket(receiver, handle);
    }

    /**
     * Converts an angle in degrees to the protocol's 256 steps per turn.
     *
     * @param degrees The angle in degrees.
     * @return The angle as a byte.
     */
    protected static byte angle(final float degrees) {
        return (byte) (degrees * 256.0F / 360.0F);
    }
}
