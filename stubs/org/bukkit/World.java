// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: a world.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Entity;

public interface World {

    String getName();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
}
