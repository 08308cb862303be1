/*
 * Declares one operation that updates a given Hologram for a given player.
 */
package io.github.lannoria.provider;

import io.github.lannoria.object.Hologram;

import org.bukkit.entity.Player;

public interface HologramProvider {

    void update(Player player, Hologram hologram);
}
