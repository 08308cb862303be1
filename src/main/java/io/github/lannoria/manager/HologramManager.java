package io.github.lannoria.manager;

import io.github.lannoria.object.Hologram;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * The manager who keeps the holograms, shows them to joining players and runs their providers.
 */
public class HologramManager {

    private final Plugin plugin;
    private final Set<Hologram> holograms = new HashSet<>();

    public HologramManager(@NotNull final Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Adds the hologram.
     *
     * @param hologram Which is to be added.
     */
    public void addHologram(@NotNull final Hologram hologram) {
        this.holograms.add(hologram);
    }

    /**
     * Registers the listener and starts the provider task.
     */
    public void invoke() {
        Bukkit.getPluginManager().registerEvents(new PluginListener(), this.plugin);
        // Every 20 ticks, each hologram's provider is called once per viewer.
        Bukkit.getScheduler().runTaskTimer(this.plugin, () -> {
            for (Hologram hologram : this.holograms) {
                if (hologram.getProvider() == null) continue;
                new ArrayList<>(hologram.getViewers()).forEach(player -> hologram.getProvider().update(player, hologram));
            }
        }, 0L, 20L);
    }

    /**
     * A class for us to listen to the player
     * for the holograms.
     */
    public class PluginListener implements Listener {

        /**
         * Shows every hologram to a joining player.
         *
         * @param event The event in this case {@link PlayerJoinEvent}.
         */
        @EventHandler(priority = EventPriority.LOWEST)
        public void onPlayerJoin(@NotNull final PlayerJoinEvent event) {
            final Player player = event.getPlayer();
            HologramManager.this.holograms.forEach(hologram -> hologram.show(player));
        }

        /**
         * A quitting player stops being a viewer.
         *
         * @param event The event in this case {@link PlayerQuitEvent}.
         */
        @EventHandler(priority = EventPriority.LOWEST)
        public void onPlayerQuit(@NotNull final PlayerQuitEvent event) {
            final Player player = event.getPlayer();
            HologramManager.this.holograms.forEach(hologram -> hologram.hide(player));
        }
    }
}
