package io.github.lannoria.enums;

/**
 * An action that a player can perform.
 */
public enum NpcAction {

    RIGHT_CLICK,

    LEFT_CLICK,

    /**
     * Shift variants are chosen when the player is sneaking at click time.
     */
    SHIFT_RIGHT_CLICK,

    SHIFT_LEFT_CLICK;
}
