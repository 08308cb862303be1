package io.github.lannoria.enums;

import org.jetbrains.annotations.Contract;

/**
 * Equipment slots of an NPC.
 *
 * Each enum entry holds the numerical value of its slot.
 */
public enum EquipmentSlot {


    /**
     * Slot numbers count down from HEAD at 4 to WEAPON at 0, kept as short.
     */
    HEAD((short) 4),
    CHESTPLATE((short) 3),
    LEGGINGS((short) 2),
    BOOTS((short) 1),


    WEAPON((short) 0);

    private final short slot;

    @Contract(pure = true)
    EquipmentSlot(short slot) {
        this.slot = slot;
    }

    public short getSlot() {
        return slot;
    }
}
