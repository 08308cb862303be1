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
    HEAD(Short.parseShort("4")),
    CHESTPLATE(Short.parseShort("3")),
    LEGGINGS(Short.parseShort("2")),
    BOOTS(Short.parseShort("1")),


    WEAPON(Short.parseShort("0"));

    private final short slot;

    @Contract(pure = true)
    EquipmentSlot(short slot) {
        this.slot = slot;
    }

    public short getSlot() {
        return slot;
    }
}
