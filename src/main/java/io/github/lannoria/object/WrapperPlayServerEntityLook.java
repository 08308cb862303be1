package io.github.lannoria.object;

import com.comphenix.protocol.PacketType;

/**
 * The 1.8 entity look packet: the entity id, then yaw and pitch after the three movement bytes.
 */
public class WrapperPlayServerEntityLook extends AbstractPacket {

    public WrapperPlayServerEntityLook() {
        super(PacketType.Play.Server.ENTITY_LOOK);
    }

    /**
     * @param value The id of the entity.
     */
    public void setEntityID(final int value) {
        handle.getIntegers().write(0, value);
    }

    /**
     * @param value The yaw in degrees.
     */
    public void setYaw(final float value) {
        handle.getBytes().write(3, angle(value));
    }

    /**
     * @param value The pitch in degrees.
     */
    public void setPitch(final float value) {
        handle.getBytes().write(4, angle(value));
    }
}
