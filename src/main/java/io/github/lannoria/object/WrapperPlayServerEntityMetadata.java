package io.github.lannoria.object;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The 1.8 entity metadata packet: the entity id and the changed metadata entries.
 */
public class WrapperPlayServerEntityMetadata extends AbstractPacket {

    public WrapperPlayServerEntityMetadata() {
        super(PacketType.Play.Server.ENTITY_METADATA);
    }

    /**
     * @param value The id of the entity.
     */
    public void setEntityId(final int value) {
        handle.getIntegers().write(0, value);
    }

    /**
     * @param value The metadata entries.
     */
    public void setEntityMetadata(@NotNull final List<WrappedWatchableObject> value) {
        handle.getWatchableCollectionModifier().write(0, value);
    }
}
