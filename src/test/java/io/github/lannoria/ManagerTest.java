/*
 * Checks the NPC manager from outside: clicks that arrive as packets become interact events, NPCs
 * are found by identifier, by id and by distance, and joins, world changes, deaths, respawns,
 * quits and plugin disables show or hide them. Each test builds NPCs through the shared npc helper
 * and acts through the test server or Bukkit events. It then reads the packets each player
 * received, and forget clears a player's record between steps.
 */
package io.github.lannoria;

import static com.comphenix.protocol.PacketType.Play.Server.SPAWN_ENTITY_LIVING;
import static com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction.ATTACK;
import static com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction.INTERACT;
import static com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction.INTERACT_AT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.lannoria.object.MineQuestNpc;
import io.github.lannoria.other.NpcEventCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.junit.jupiter.api.Test;

class ManagerTest extends HostTest {

    /**
     * One entry per interact event that ran, in the order they ran: player name, action, NPC
     * identifier and whether the handler ran on the primary thread.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * For a right click by Alice handled on the main thread, the handler adds "Alice RIGHT_CLICK
     * npc true".
     */
    private MineQuestNpc.Builder clickable(final EntityType type) {
        return npc(type).onInteract(new NpcEventCreator(event -> seen.add(event.getPlayer().getName() + " " + event.getAction()
                + " " + event.getFakeEntity().getIdentifier() + " " + Bukkit.isPrimaryThread())));
    }

    /**
     * As a set, the ids ignore order and repeats, so an earlier spawn of the same NPC adds
     * nothing.
     */
    private static Set<Integer> spawned(final CraftPlayer player) {
        return received(player, SPAWN_ENTITY_LIVING).stream().map(packet -> packet.getIntegers().read(0)).collect(Collectors.toSet());
    }

    @Test
    void rightClickOnAPlayerNpcFiresTheEventOnTheMainThread() {
        final MineQuestNpc npc = clickable(EntityType.PLAYER).skinFromSignature("sig").skinFromValue("val").build();
        npc.show(alice);
        // A player NPC has a separate id for each viewer, so the click uses Alice's id from
        // getPlayerId.
        click(alice, npc.getPlayerId().get(alice.getUniqueId()), INTERACT);
        // The click is handed over off the primary thread, so the handler has not run yet; it runs
        // on the next tick, on the main thread.
        assertTrue(seen.isEmpty());
        tick(1);
        assertEquals(List.of("Alice RIGHT_CLICK npc true"), seen);
    }

    @Test
    void actionsFollowSneakingWhileInteractAtAndUnknownIdsAreSkipped() {
        final int id = clickable(EntityType.ZOMBIE).build().getEntityId();
        click(alice, id, ATTACK);
        tick(1);
        // Once Alice is sneaking, INTERACT becomes SHIFT_RIGHT_CLICK and ATTACK becomes
        // SHIFT_LEFT_CLICK; INTERACT_AT and the id 5000, which no NPC has, add nothing.
        alice.setSneaking(true);
        click(alice, id, INTERACT);
        click(alice, id, ATTACK);
        click(alice, id, INTERACT_AT);
        click(alice, 5000, INTERACT);
        tick(1);
        assertEquals(List.of("Alice LEFT_CLICK npc true", "Alice SHIFT_RIGHT_CLICK npc true", "Alice SHIFT_LEFT_CLICK npc true"), seen);
    }

    @Test
    void lookUpsByIdentifierAndById() {
        final MineQuestNpc zombie = npc(EntityType.ZOMBIE).build();
        final MineQuestNpc sage = npc(EntityType.PLAYER).identifier("sage").skinFromSignature("sig").skinFromValue("val").build();
        zombie.show(alice);
        sage.show(alice);
        final int sageId = sage.getPlayerId().get(alice.getUniqueId());

        assertSame(sage, manager.fromIdentifier("sage"));
        assertNull(manager.fromIdentifier("nobody"));
        // fromId finds a player NPC through the viewer's UUID and that viewer's id, and an entity
        // NPC through its shared id even when the UUID is null; with null, the player NPC's id
        // finds nothing.
        assertSame(sage, manager.fromId(alice.getUniqueId(), sageId));
        assertSame(zombie, manager.fromId(alice.getUniqueId(), zombie.getEntityId()));
        assertSame(zombie, manager.fromId(null, zombie.getEntityId()));
        assertNull(manager.fromId(null, sageId));
    }

    @Test
    void locateNearestStaysWithinTheRadiusAndSkipsOtherWorlds() {
        final CraftWorld nether = new CraftWorld("nether");
        final MineQuestNpc here = npc(EntityType.ZOMBIE).build();
        final MineQuestNpc there = npc(EntityType.ZOMBIE).identifier("there").spawnLocation(new Location(nether, 0, 64, 0)).build();
        assertSame(here, manager.locateNearest(at(3, 64, 4), 5));
        // The nether point 3 64 4 is exactly 5 blocks from the nether NPC at 0 64 0, so a radius
        // of 5 still includes it, and the overworld NPC is not chosen there.
        assertSame(there, manager.locateNearest(new Location(nether, 3, 64, 4), 5));
        assertNull(manager.locateNearest(at(3, 64, 4), 4.9));
    }

    @Test
    void joinWorldChangeRespawnDeathAndQuit() {
        final MineQuestNpc greeter = npc(EntityType.ZOMBIE).onPlayerJoin().build();
        final MineQuestNpc other = npc(EntityType.ZOMBIE).identifier("other").build();
        final CraftPlayer carol = server.join("Carol", at(1, 64, 1));
        // Only greeter has onPlayerJoin, so joining shows Carol that NPC alone.
        assertEquals(Set.of(greeter.getEntityId()), spawned(carol));

        // A world change shows every NPC; greeter's earlier join spawn is already in the set.
        Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(carol));
        final Set<Integer> both = Set.of(greeter.getEntityId(), other.getEntityId());
        assertEquals(both, spawned(carol));

        Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(carol));
        assertEquals(both, Set.copyOf(destroyed(carol)));
        forget(carol);
        Bukkit.getPluginManager().callEvent(new PlayerRespawnEvent(carol));
        // After a respawn nothing arrives for four ticks, and both NPCs return on the fifth.
        tick(4);
        assertTrue(received(carol).isEmpty());
        tick(1);
        assertEquals(both, spawned(carol));

        forget(carol);
        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(carol));
        assertEquals(both, Set.copyOf(destroyed(carol)));
    }

    @Test
    void disablingTheManagersOwnPluginHidesItsOnDisableNpcs() {
        final MineQuestNpc temporary = npc(EntityType.ZOMBIE).onDisable().build();
        final MineQuestNpc lasting = npc(EntityType.ZOMBIE).identifier("lasting").build();
        temporary.showAll();
        lasting.showAll();
        forget(alice, bob);

        // Disabling a plugin other than the manager's sends nothing.
        server.getPluginManager().disablePlugin(hologramPlugin);
        assertTrue(received(alice).isEmpty());
        // Only the manager's own plugin starts the clean-up, which destroys just the onDisable NPC
        // for each player.
        server.getPluginManager().disablePlugin(npcPlugin);
        assertEquals(List.of(temporary.getEntityId()), destroyed(alice));
        assertEquals(List.of(temporary.getEntityId()), destroyed(bob));
    }
}
