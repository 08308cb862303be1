// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: an online player.
package org.bukkit.entity;

public interface Player extends Entity {

    String getName();

    boolean isSneaking();
}
