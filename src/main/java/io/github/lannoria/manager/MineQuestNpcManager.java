package io.github.lannoria.manager;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import io.github.lannoria.listener.MineQuestNpcInteractEvent;
import io.github.lannoria.object.MineQuestNpc;
import io.github.lannoria.other.NpcEventCreator;

import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnegative;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The manager who takes
 * care of the packets and events.
 */
public class MineQuestNpcManager {

    private final Plugin plugin;
    /**
     * A concurrent set, because the interact listener looks NPCs up off the main thread. It has no
     * defined order, so a lookup that matches several NPCs returns whichever it meets first.
     */
    private final Set<MineQuestNpc> npcs;
    private final ProtocolManager protocolManager;

    public MineQuestNpcManager(Plugin plugin) {
        this.npcs = ConcurrentHashMap.newKeySet();
        this.plugin = plugin;
        this.protocolManager = ProtocolLibrary.getProtocolManager();
    }

    /**
     * Method for finding the NPC
     * using the identifier.
     *
     * @param id The identifier which is to be used to find the NPC.
     * @return {@link MineQuestNpc} or null if not found.
     */
    @Nullable
    public MineQuestNpc fromIdentifier(@NotNull final Object id) {
        // Compared with Objects.equals, so identifier types need a matching equals; a null id
        // matches only a null identifier.
        return this.npcs.stream()
                .filter(npc -> Objects.equals(npc.getIdentifier(), id))
                .findFirst()
                .orElse(null);
    }

    /**
     * Method for finding the NPC
     * using the ID.
     *
     * @param player The UUID of the player whose NPC ID is to be used, or null for the NPC's own entity ID.
     * @param id     The id which is to be used to find the NPC.
     * @return {@link MineQuestNpc} or null if not found.
     */
    @Nullable
    public MineQuestNpc fromId(@Nullable final UUID player, @Nonnegative final int id) {
        // With a player, an NPC matches on that player's own ID, or on its entity ID when the
        // player has no entry.
        if (player != null) {
            return this.npcs.stream()
                    .filter(npc -> npc.getPlayerId().getOrDefault(player, npc.getEntityId()) == id)
                    .findFirst()
                    .orElse(null);
        }

        // Without a player, only the entity ID is compared.
        return this.npcs.stream()
                .filter(npc -> npc.getEntityId() == id)
                .findFirst()
                .orElse(null);
    }

    /**
     * Method for finding the NPC
     * using the location.
     *
     * @param location The location which is to be used to find the NPC.
     * @param radius   The radius within which the NPC should be located.
     * @return {@link MineQuestNpc} or null if not found.
     */
    @Nullable
    public MineQuestNpc locateNearest(@NotNull final Location location, @Nonnegative final double radius) {
        for (MineQuestNpc npc : this.npcs) {
            // NPCs in other worlds are skipped before measuring, because Location.distance throws
            // for locations in different worlds.
            if (npc.getSpawnLocation().getWorld() != location.getWorld()) continue;
            double distance = npc.getSpawnLocation().distance(location);
            if (distance > radius) {
                continue;
            }
            // Returns the first NPC within the radius, not the closest one; set order decides
            // which.
            return npc;
        }

        return null;
    }

    /**
     * Adds the NPC.
     *
     * @param fakeEntity Which is to be added.
     */
    public void addNpc(@NotNull final MineQuestNpc fakeEntity) {
        this.npcs.add(fakeEntity);
    }

    /**
     * Registers the listener and starts the head rotation task.
     */
    public void invoke() {
        // Meant to run once. A second call registers the listener and starts the timer again.
        Bukkit.getPluginManager().registerEvents(new PluginListener(), this.plugin);
        headRotation();
    }


    /**
     * Every 5 ticks, turns the heads of NPCs toward nearby players.
     */
    private void headRotation() {
        // Runs on the main thread from the first tick, then every 5 ticks, about four times a
        // second at 20 ticks per second.
        Bukkit.getScheduler().runTaskTimer(this.plugin, () -> {

            for (MineQuestNpc npc : this.npcs) {
                if (!npc.isLookToPlayer()) continue;

                double range = npc.getLookToPlayerRange();
                // A temporary location, when set, replaces the spawn location as the search
                // centre. Range is a half-extent, so a range of 5 searches a 10-block box, not a
                // sphere.
                Location npcLoc = npc.getTempLocation() != null ? npc.getTempLocation() : npc.getSpawnLocation();
                npcLoc.getWorld().getNearbyEntities(npcLoc, range, range, range)
                        .forEach(entity -> {
                            if (!(entity instanceof Player)) return;
                            npc.updateHeadRotation((Player) entity, npc.isLookToPlayerPitch());
                        });
            }
        }, 0L, 5L);
    }

    /**
     * A class for us to listen to the player
     * for the NPC.
     */
    public class PluginListener implements Listener {

        /**
         * An Event for listening to our {@link MineQuestNpcInteractEvent}.
         *
         * @param event The event in this case {@link MineQuestNpcInteractEvent}.
         */
        @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
        public void onNpcInteract(@NotNull final MineQuestNpcInteractEvent event) {
            final MineQuestNpc npc = event.getFakeEntity();
            // Only NPCs with a consumer registered for this event type react to the interaction.
            NpcEventCreator consumer = npc.getEvent(MineQuestNpcInteractEvent.class);
            if (consumer == null) return;
            consumer.accept(event);
        }

        /**
         * An Event for listening when the player join.
         *
         * @param event The event in this case {@link PlayerJoinEvent}.
         */
        @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
        public void onPlayerJoin(@NotNull final PlayerJoinEvent event) {
            final Player player = event.getPlayer();

            // On join, only NPCs flagged addOnJoin are shown. World change and respawn show every
            // NPC.
            MineQuestNpcManager.this.npcs.stream()
                    .filter(MineQuestNpc::isAddOnJoin)
                    .forEach(npc -> npc.show(player));
        }

        /**
         * An Event for listening when the player change world.
         *
         * @param event The event in this case {@link PlayerChangedWorldEvent}.
         */
        @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
        public void onPlayerChangeWorld(@NotNull final PlayerChangedWorldEvent event) {
            final Player player = event.getPlayer();

            MineQuestNpcManager.this.npcs.forEach(npc -> npc.show(player));
        }

        /**
         * An Event for listening when the player respawn.
         *
         * @param event The event in this case {@link PlayerRespawnEvent}.
         */
        @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
        public void onPlayerRespawn(@NotNull final PlayerRespawnEvent event) {
            final Player player = event.getPlayer();

            // Showing is delayed by 5 ticks so that it runs after the respawn has been handled.
            Bukkit.getScheduler().runTaskLater(MineQuestNpcManager.this.plugin, () -> {
                MineQuestNpcManager.this.npcs.forEach(npc -> npc.show(player));
            }, 5L);
        }

        /**
         * An Event for listening when the player death.
         *
         * @param event The event in this case {@link PlayerDeathEvent}.
         */
        @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
        public void onPlayerDeath(@NotNull final PlayerDeathEvent event) {
            final Player player = event.getEntity();

            // NPCs are hidden on death; respawn shows them again.
            MineQuestNpcManager.this.npcs.forEach(npc -> npc.hide(player));
        }

        /**
         * An Event for listening when the player quit.
         *
         * @param event The event in this case {@link PlayerQuitEvent}.
         */
        @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
        public void onPlayerQuit(@NotNull final PlayerQuitEvent event) {
            final Player player = event.getPlayer();

            MineQuestNpcManager.this.npcs.forEach(npc -> npc.hide(player));
        }

        /**
         * An Event for listening when the plugin disable.
         *
         * @param event The event in this case {@link PluginDisableEvent}.
         */
        @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
        public void onPluginDisable(@NotNull final PluginDisableEvent event) {
            final Plugin disabledPlugin = event.getPlugin();

            // This event fires for every plugin that is disabled, so only this manager's own
            // plugin is handled.
            if (disabledPlugin != MineQuestNpcManager.this.plugin) return;

            MineQuestNpcManager.this.npcs.stream()
                    .filter(MineQuestNpc::isRemoveOnDisable)
                    .forEach(MineQuestNpc::hideAll);
        }
    }

    public ProtocolManager protocolManager() {
        return protocolManager;
    }
}
