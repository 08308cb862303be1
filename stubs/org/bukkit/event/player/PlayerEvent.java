// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: an event about a player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {

    private final Player player;

    public PlayerEvent(Player player) {
        super(false);
        this.player = player;
    }

    public final Player getPlayer() {
        return player;
    }
}
