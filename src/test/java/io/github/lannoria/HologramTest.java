/*
 * Tests holograms by the packets each player's connection records: spawning for online and joining
 * players, moving, per-viewer provider updates, quitting, a missing spawn location and placement
 * above an NPC; forget clears a record before each checked step.
 */
package io.github.lannoria;

import static com.comphenix.protocol.PacketType.Play.Server.ENTITY_METADATA;
import static com.comphenix.protocol.PacketType.Play.Server.SPAWN_ENTITY_LIVING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.lannoria.object.Hologram;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.Test;

class HologramTest extends HostTest {

    /** Type, x, y and z of each spawn packet, in 1/32 blocks. */
    private static List<List<Integer>> spawns(final CraftPlayer player) {
        // Integers 1 to 4 of a spawn packet are type, x, y and z as the wrapper writes them.
        return received(player, SPAWN_ENTITY_LIVING).stream().map(p -> p.getIntegers().getValues().subList(1, 5)).collect(Collectors.toList());
    }

    @Test
    void linesAreShownToOnlineAndJoiningPlayersAndMove() {
        final Hologram hologram = hologram("Top", "Bottom").spawnLocation(at(0, 70, 0)).build();
        // Top stands at y 70, 70*32 = 2240; Bottom is 0.25 lower at 69.75, 69*32 + 24 = 2232.
        final List<List<Integer>> lines = List.of(List.of(30, 0, 70 * 32, 0), List.of(30, 0, 69 * 32 + 24, 0));
        assertEquals(lines, spawns(bob));
        assertEquals(List.of(Map.of(0, (byte) 0x20, 2, "Top", 3, (byte) 1), Map.of(0, (byte) 0x20, 2, "Bottom", 3, (byte) 1)), metadata(bob));
        final CraftPlayer carol = server.join("Carol", at(1, 64, 1));
        assertEquals(lines, spawns(carol));

        forget(bob);
        // Moving hides then shows: one destroy packet with both line ids, then spawns at x 5, 5*32
        // = 160.
        hologram.updateSpawnLocation(at(5, 70, 0));
        assertEquals(2, destroyed(bob).size());
        assertEquals(List.of(List.of(30, 160, 70 * 32, 0), List.of(30, 160, 69 * 32 + 24, 0)), spawns(bob));
    }

    private static List<Map<Integer, Object>> metadata(final CraftPlayer player) {
        return received(player, ENTITY_METADATA).stream().map(HostTest::metadata).collect(Collectors.toList());
    }

    @Test
    void providerChangesEachViewersOwnLineAndQuittersAreDropped() {
        hologram("Hello").spawnLocation(at(0, 70, 0)).provider((player, hologram) -> hologram.updateLine(player, 0, "Hello " + player.getName())).build();
        forget(alice, bob);
        // The provider timer starts with no delay, so the first tick runs it once per viewer and
        // only the name entry is sent.
        tick(1);
        assertEquals(List.of(Map.of(2, "Hello Alice")), metadata(alice));
        assertEquals(List.of(Map.of(2, "Hello Bob")), metadata(bob));

        forget(alice, bob);
        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(bob));
        // Bob's quit sent one destroy for the single line and dropped him from the viewers, so the
        // next run, within 20 ticks, updates only Alice.
        tick(20);
        assertEquals(1, metadata(alice).size());
        assertEquals(1, destroyed(bob).size());
        assertTrue(metadata(bob).isEmpty());
    }

    @Test
    void buildRefusesAMissingSpawnLocation() {
        assertThrows(NullPointerException.class, () -> hologram("Lost").build());
        // Nothing reaches Carol on join, as the failed build registered no hologram.
        assertTrue(server.join("Carol", at(1, 64, 1)).getHandle().playerConnection.sent.isEmpty());
    }

    @Test
    void npcHologramStandsAtHeadHeightPlusTheDistance() {
        npc(EntityType.SLIME).appendHologram(hologram("Slime"), 0.375).build();
        assertEquals(List.of(List.of(30, 16, 65 * 32 + 16, 16)), spawns(alice));
    }
}
