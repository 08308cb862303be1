package io.github.lannoria.object;

import com.comphenix.protocol.PacketType;

import org.bukkit.entity.EntityType;
import org.jetbrains.annotations.NotNull;

/**
 * The 1.8 living entity spawn packet: id, type and position in 1/32 blocks, then yaw, pitch and head yaw.
 */
public class WrapperPlayServerSpawnEntityLiving extends AbstractPacket {

    public WrapperPlayServerSpawnEntityLiving() {
        super(PacketType.Play.Server.SPAWN_ENTITY_LIVING);
    }

    /**
     * @param value The id of the entity.
     */
    public void setEntityID(final int value) {
        handle.getIntegers().write(0, value);
    }

    /**
     * @param value The type of the entity.
     */
    public void setType(@NotNull final EntityType value) {
        handle.getIntegers().write(1, (int) value.getTypeId());
    }

    /**
     * @param value The x coordinate.
     */
    public void setX(final double value) {
        handle.getIntegers().write(2, (int) Math.floor(value * 32.0D));
    }

    /**
     * @param value The y coordinate.
     */
    public void setY(final double value) {
        handle.getIntegers().write(3, (int) Math.floor(value * 32.0D));
    }

    /**
     * @param value The z coordinate.
     */
    public void setZ(final double value) {
        handle.getIntegers().write(4, (int) Math.floor(value * 32.0D));
    }

    /**
     * @param value The yaw in degrees.
     */
    public void setYaw(final float value) {
        handle.getBytes().write(0, angle(value));
    }

    /**
     * @param value The pitch of the head in degrees.
     */
    public void setHeadPitch(final float value) {
        handle.getBytes().write(1, angle(value));
    }

    /**
     * @param value The yaw of the head in degrees.
     */
    public void setHeadYaw(final float value) {
        handle.getBytes().write(2, angle(value));
    }
}
