// Stand-in for CraftBukkit v1_8_R3: a world, whose entities are the online players in it.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.Collection;
import java.util.stream.Collectors;

import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class CraftWorld implements World {

    private final String name;
    private final WorldServer handle = new WorldServer();

    public CraftWorld(String name) {
        this.name = name;
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        // Only online players count as entities here; CraftBukkit returns every entity in the box,
        // mobs and items included.
        return Bukkit.getOnlinePlayers().stream()
                .map(player -> (Entity) player)
                .filter(entity -> entity.getWorld() == this)
                .filter(entity -> Math.abs(entity.getLocation().getX() - location.getX()) <= x
                        && Math.abs(entity.getLocation().getY() - location.getY()) <= y
                        && Math.abs(entity.getLocation().getZ() - location.getZ()) <= z)
                .collect(Collectors.toList());
    }
}
