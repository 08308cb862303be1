package io.github.lannoria.object;

import com.comphenix.protocol.PacketType;

/**
 * The 1.8 entity head rotation packet: the entity id and the head yaw.
 */
public class WrapperPlayServerEntityHeadRotation extends AbstractPacket {

    public WrapperPlayServerEntityHeadRotation() {
        super(PacketType.Play.Server.ENTITY_HEAD_ROTATION);
    }

    /**
     * @param value The id of the entity.
     */
    public void setEntityId(final int value) {
        handle.getIntegers().write(0, value);
    }

    /**
     * @param value The head yaw in degrees.
     */
    public void setHeadYaw(final float value) {
        handle.getBytes().write(0, angle(value));
    }
}
