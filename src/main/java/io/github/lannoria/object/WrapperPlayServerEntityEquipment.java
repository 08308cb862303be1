package io.github.lannoria.object;

import com.comphenix.protocol.PacketType;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * The 1.8 entity equipment packet: the entity id, the slot and the item.
 */
public class WrapperPlayServerEntityEquipment extends AbstractPacket {

    public WrapperPlayServerEntityEquipment() {
        super(PacketType.Play.Server.ENTITY_EQUIPMENT);
    }

    /**
     * @param value The id of the entity.
     */
    public void setEntityId(final int value) {
        handle.getIntegers().write(0, value);
    }

    /**
     * @param value The slot, 0 for the held item to 4 for the helmet.
     */
    public void setSlot(final int value) {
        handle.getIntegers().write(1, value);
    }

    /**
     * @param value The item in the slot.
     */
    public void setItem(@NotNull final ItemStack value) {
        handle.getItemModifier().write(0, value);
    }
}
