// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: a player died.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Lacks Bukkit's drops, experience and death message; extends Event directly.
 */
public class PlayerDeathEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private final Player player;

    public PlayerDeathEvent(Player player) {
        super(false);
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
