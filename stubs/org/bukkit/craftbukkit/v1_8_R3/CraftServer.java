// Stand-in for CraftBukkit v1_8_R3: the running server, with the host's own join for players.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.PlayerConnection;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {

    private final MinecraftServer console = new MinecraftServer();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final List<Player> players = new ArrayList<>();
    private final Thread primaryThread = Thread.currentThread();

    /**
     * Starts a fresh server on the calling thread, which becomes the primary thread.
     */
    public CraftServer() {
        // Clears the handlers of every event and installs itself as Bukkit's server, so each new
        // instance starts with no listeners, which CraftBukkit's constructor does not do.
        HandlerList.unregisterAll();
        Bukkit.setServer(this);
    }

    public MinecraftServer getServer() {
        return console;
    }

    /**
     * The host lets a player join at the given location: it comes online and PlayerJoinEvent is fired.
     */
    public CraftPlayer join(String name, Location location) {
        final WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
        final EntityPlayer entity = new EntityPlayer(console, world, new GameProfile(UUID.randomUUID(), name), new PlayerInteractManager(world));
        entity.playerConnection = new PlayerConnection();
        final CraftPlayer player = new CraftPlayer(entity, location);
        players.add(player);
        // Only PlayerJoinEvent fires, with no login events before it; CraftBukkit has no such join
        // method and also spawns the player in the world.
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }
}
