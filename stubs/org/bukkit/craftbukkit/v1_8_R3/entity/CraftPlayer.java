// Stand-in for CraftBukkit v1_8_R3: an online player; the host can move it and make it sneak.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

    private final EntityPlayer entity;
    private Location location;
    private boolean sneaking;

    public CraftPlayer(EntityPlayer entity, Location location) {
        this.entity = entity;
        this.location = location.clone();
    }

    public EntityPlayer getHandle() {
        return entity;
    }

    public GameProfile getProfile() {
        return entity.getProfile();
    }

    @Override
    public UUID getUniqueId() {
        return getProfile().getId();
    }

    @Override
    public String getName() {
        return getProfile().getName();
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location location) {
        // Moves only this stored location, firing no PlayerTeleportEvent and leaving the handle's
        // coordinates unchanged, unlike CraftBukkit's teleport.
        this.location = location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }
}
