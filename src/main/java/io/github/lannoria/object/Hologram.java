package io.github.lannoria.object;

import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import io.github.lannoria.manager.HologramManager;
import io.github.lannoria.provider.HologramProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lines of text floating at a location. Each line is an invisible armor stand that shows its line as its custom name.
 */
public class Hologram {

    /**
     * Each line stands this far below the one before it.
     */
    private static final double LINE_SPACING = 0.25D;
    /**
     * One counter for the lines of all holograms, so every armor stand has its own id.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(100_000);

    private final List<String> lines;
    private final int[] entityIds;
    @Nullable
    private final HologramProvider provider;
    private final Set<Player> viewers = new HashSet<>();
    private Location spawnLocation;

    private Hologram(@NotNull final List<String> lines, @Nullable final HologramProvider provider, @NotNull final Location spawnLocation) {
        this.lines = lines;
        this.provider = provider;
        this.spawnLocation = spawnLocation;
        this.entityIds = lines.stream().mapToInt(line -> NEXT_ID.getAndIncrement()).toArray();
    }

    /**
     * Shows the hologram to a player.
     *
     * @param player The player to show the hologram to.
     */
    public void show(@NotNull final Player player) {
        for (int i = 0; i < lines.size(); i++) {
            final Location location = spawnLocation.clone().add(0, -LINE_SPACING * i, 0);
            final WrapperPlayServerSpawnEntityLiving spawn = new WrapperPlayServerSpawnEntityLiving();
            spawn.setEntityID(entityIds[i]);
            spawn.setType(EntityType.ARMOR_STAND);
            spawn.setX(location.getX());
            spawn.setY(location.getY());
            spawn.setZ(location.getZ());
            spawn.sendPacket(player);

            // Index 0 makes the armor stand invisible, index 2 is its name and index 3 shows the name.
            metadata(player, i, List.of(new WrappedWatchableObject(0, (byte) 0x20), new WrappedWatchableObject(2, lines.get(i)), new WrappedWatchableObject(3, (byte) 1)));
        }
        viewers.add(player);
    }

    /**
     * Hides the hologram from a player.
     *
     * @param player The player to hide the hologram from.
     */
    public void hide(@NotNull final Player player) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(entityIds));
        viewers.remove(player);
    }

    /**
     * Moves the hologram for every viewer.
     *
     * @param location The new location of the first line.
     */
    public void updateSpawnLocation(@NotNull final Location location) {
        this.spawnLocation = location;
        for (Player viewer : new ArrayList<>(viewers)) {
            hide(viewer);
            show(viewer);
        }
    }

    /**
     * Changes the text of one line for one viewer.
     *
     * @param player The viewer.
     * @param line   The index of the line.
     * @param text   The new text.
     */
    public void updateLine(@NotNull final Player player, final int line, @NotNull final String text) {
        metadata(player, line, List.of(new WrappedWatchableObject(2, text)));
    }

    private void metadata(@NotNull final Player player, final int line, @NotNull final List<WrappedWatchableObject> data) {
        final WrapperPlayServerEntityMetadata metadata = new WrapperPlayServerEntityMetadata();
        metadata.setEntityId(entityIds[line]);
        metadata.setEntityMetadata(data);
        metadata.sendPacket(player);
    }

    @Nullable
    public HologramProvider getProvider() {
        return provider;
    }

    public Set<Player> getViewers() {
        return viewers;
    }

    /**
     * Returns a new instance of {@link Builder} for configuring a Hologram.
     *
     * @param plugin  the Plugin instance
     * @param manager the HologramManager instance
     * @return a new instance of Builder
     */
    @NotNull
    public static Builder builder(@NotNull final Plugin plugin, @NotNull final HologramManager manager) {
        return new Builder(manager);
    }

    public static class Builder {

        private final HologramManager manager;
        private List<String> lines = List.of();
        private HologramProvider provider;
        private Location spawnLocation;

        private Builder(@NotNull final HologramManager manager) {
            this.manager = manager;
        }

        /**
         * Sets the lines of the hologram, top to bottom.
         *
         * @return this Builder instance for method chaining
         */
        public Builder lines(@NotNull final String... lines) {
            this.lines = Arrays.asList(lines);
            return this;
        }

        /**
         * Sets the provider that updates the lines per viewer.
         *
         * @return this Builder instance for method chaining
         */
        public Builder provider(@NotNull final HologramProvider provider) {
            this.provider = provider;
            return this;
        }

        /**
         * Sets the location of the first line.
         *
         * @return this Builder instance for method chaining
         */
        public Builder spawnLocation(@NotNull final Location location) {
            this.spawnLocation = location;
            return this;
        }

        /**
         * Builds the hologram, registers it with the manager and shows it to the online players.
         *
         * @return the built hologram
         * @throws NullPointerException if the spawn location is missing.
         */
        @NotNull
        public Hologram build() throws NullPointerException {
            if (spawnLocation == null) {
                throw new NullPointerException("You must pass the spawn point.");
            }

            final Hologram hologram = new Hologram(lines, provider, spawnLocation);
            manager.addHologram(hologram);
            Bukkit.getOnlinePlayers().forEach(hologram::show);
            return hologram;
        }
    }
}
