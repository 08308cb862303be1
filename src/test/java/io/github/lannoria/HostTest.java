/*
 * Gives each test a fresh host and helpers for reading what players received. startHost rebuilds
 * the server, world and both plug-ins, joins Alice 2 blocks from the NPC spot at 0 64 0 and Bob
 * about 70.7 blocks away, then invokes a new NPC manager after both have joined. The received
 * helpers all read one player's live sent list, which forget empties, and filter it by ProtocolLib
 * packet type or by class; the rest decode metadata, destroy ids and tab-list entries or feed
 * clicks and capture log messages.
 */
package io.github.lannoria;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import io.github.lannoria.manager.MineQuestNpcManager;
import io.github.lannoria.object.Hologram;
import io.github.lannoria.object.MineQuestNpc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;

/**
 * The host as the example joins it: both plug-ins enabled, Alice next to the NPC spot, Bob far away, a manager invoked.
 */
abstract class HostTest {

    protected CraftServer server;
    protected CraftWorld world;
    protected HologramPlugin hologramPlugin;
    protected MineQuestNpcPlugin npcPlugin;
    /**
     * The NPC manager is made per test; the hologram manager comes from the hologram plug-in
     * instead.
     */
    protected MineQuestNpcManager manager;
    protected CraftPlayer alice;
    protected CraftPlayer bob;

    @BeforeEach
    void startHost() {
        server = new CraftServer();
        world = new CraftWorld("world");
        hologramPlugin = new HologramPlugin();
        npcPlugin = new MineQuestNpcPlugin();
        server.getPluginManager().enablePlugin(hologramPlugin);
        server.getPluginManager().enablePlugin(npcPlugin);
        alice = server.join("Alice", new Location(world, 2, 64, 0));
        bob = server.join("Bob", new Location(world, 50, 64, 50));
        manager = new MineQuestNpcManager(npcPlugin);
        manager.invoke();
    }

    /** A builder with the three things every NPC needs, standing at 0 64 0. */
    protected MineQuestNpc.Builder npc(final EntityType type) {
        return MineQuestNpc.builder(npcPlugin, manager).type(type).identifier("npc").spawnLocation(at(0, 64, 0));
    }

    /** A hologram builder with the given lines, for the hologram plug-in's manager. */
    protected Hologram.Builder hologram(final String... lines) {
        // The hologram is registered with the hologram plug-in's manager when built, so that
        // manager's join and quit handling covers it.
        return Hologram.builder(npcPlugin, hologramPlugin.getHologramManager()).lines(lines);
    }

    protected Location at(final double x, final double y, final double z) {
        return new Location(world, x, y, z);
    }

    protected static void tick(final int ticks) {
        Bukkit.getScheduler().tick(ticks);
    }

    protected static List<Object> received(final CraftPlayer player) {
        // The list is returned as is, not copied, so clearing it through forget changes what later
        // reads see.
        return player.getHandle().playerConnection.sent;
    }

    protected static void forget(final CraftPlayer... players) {
        Arrays.stream(players).forEach(player -> received(player).clear());
    }

    protected static List<PacketContainer> received(final CraftPlayer player, final PacketType type) {
        // Only ProtocolLib containers are kept; raw server packets such as entity destroys are
        // read with the class overload below.
        return received(player).stream().filter(p -> p instanceof PacketContainer && ((PacketContainer) p).getType() == type)
                .map(p -> (PacketContainer) p).collect(Collectors.toList());
    }

    protected static <T> List<T> received(final CraftPlayer player, final Class<T> type) {
        return received(player).stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /** The ids of every destroy packet the player received, in order. */
    protected static List<Integer> destroyed(final CraftPlayer player) {
        // Each destroy packet can carry several ids; flattening them means a two-line hologram
        // hidden once counts as 2.
        return received(player, PacketPlayOutEntityDestroy.class).stream()
                .flatMap(p -> Arrays.stream(p.entityIds()).boxed()).collect(Collectors.toList());
    }

    /** The metadata entries of a metadata packet, by index. */
    protected static Map<Integer, Object> metadata(final PacketContainer packet) {
        // toMap throws on a repeated index or a null value, so each packet must carry each index
        // once.
        return packet.getWatchableCollectionModifier().read(0).stream()
                .collect(Collectors.toMap(WrappedWatchableObject::getIndex, WrappedWatchableObject::getValue));
    }

    /** The tab-list actions the player received, each with its entry. */
    protected static List<String> tabList(final CraftPlayer player) {
        return received(player, PacketType.Play.Server.PLAYER_INFO).stream().map(p -> {
            // Only the first entry of each packet is read, and the textures property must be
            // present or iterator().next() throws.
            final PlayerInfoData data = p.getPlayerInfoDataLists().read(0).get(0);
            return p.getPlayerInfoAction().read(0) + " " + data.getProfile().getName() + " " + data.getDisplayName() + " "
                    + data.getProfile().getProperties().get("textures").iterator().next().getValue();
        }).collect(Collectors.toList());
    }

    /** A click on an entity id, sent by the player through ProtocolLib. */
    protected static void click(final CraftPlayer player, final int id, final EnumWrappers.EntityUseAction action) {
        final PacketContainer packet = new PacketContainer(PacketType.Play.Client.USE_ENTITY);
        packet.getIntegers().write(0, id);
        packet.getEntityUseActions().write(0, action);
        ProtocolLibrary.getProtocolManager().receiveClientPacket(player, packet);
    }

    /** What the NPC plug-in logged while the action ran. */
    protected List<String> logged(final Runnable action) {
        final List<String> messages = new ArrayList<>();
        final Handler handler = new Handler() {
            @Override
            public void publish(final LogRecord record) {
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler goes on the NPC plug-in's logger only, and getMessage gives each message
        // before any parameter formatting.
        final Logger logger = npcPlugin.getLogger();
        logger.addHandler(handler);
        try {
            action.run();
        } finally {
            // Removing it in finally keeps a failing action from leaving the handler on the logger
            // for later tests.
            logger.removeHandler(handler);
        }
        return messages;
    }
}
