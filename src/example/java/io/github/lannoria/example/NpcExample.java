/*
 * Runs the library end to end in one JVM: it acts as the server to enable both plug-ins and join a
 * player, builds and shows an NPC the way a plug-in would, then feeds a right-click back in and
 * advances the scheduler. The click needs the entity id of the NPC already built, and the printed
 * packet record is the run's visible result.
 */
package io.github.lannoria.example;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import io.github.lannoria.HologramPlugin;
import io.github.lannoria.MineQuestNpcPlugin;
import io.github.lannoria.manager.HologramManager;
import io.github.lannoria.manager.MineQuestNpcManager;
import io.github.lannoria.object.Hologram;
import io.github.lannoria.object.MineQuestNpc;
import io.github.lannoria.other.NpcEventCreator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;

/**
 * The start: does the server's part on the stand-in host in stubs/, then uses the library as a plug-in would.
 */
public final class NpcExample {

    private NpcExample() {
    }

    public static void main(final String[] args) {
        // As the server: a world, the two plug-ins enabled, one player joining.
        final CraftServer server = new CraftServer();
        final CraftWorld world = new CraftWorld("world");
        final HologramPlugin hologramPlugin = new HologramPlugin();
        final MineQuestNpcPlugin npcPlugin = new MineQuestNpcPlugin();
        server.getPluginManager().enablePlugin(hologramPlugin);
        server.getPluginManager().enablePlugin(npcPlugin);
        System.out.println("Server: enabled " + hologramPlugin.getName() + " and " + npcPlugin.getName());
        // 3 64 4 is five blocks from the NPC's spawn at 0 64 0, a 3-4-5 triangle.
        final CraftPlayer player = server.join("Steve", new Location(world, 3, 64, 4));
        System.out.println("Server: " + player.getName() + " joined at " + player.getLocation());

        // As a plug-in using the library.
        final HologramManager hologramManager = hologramPlugin.getHologramManager();
        final MineQuestNpcManager npcManager = new MineQuestNpcManager(npcPlugin);
        npcManager.invoke();
        // The hologram goes in as an unbuilt builder with no spawn location of its own.
        final MineQuestNpc npc = MineQuestNpc.builder(npcPlugin, npcManager)
                .type(EntityType.ZOMBIE)
                .identifier("guide")
                .spawnLocation(new Location(world, 0, 64, 0))
                .displayName("Guide")
                .appendHologram(Hologram.builder(npcPlugin, hologramManager).lines("Right-click me"), 0.3)
                .lookAtPlayer(8, true)
                .onInteract(new NpcEventCreator(event -> System.out.println("Handler: " + event.getPlayer().getName()
                        + " did " + event.getAction() + " on NPC " + event.getFakeEntity().getIdentifier())))
                .build();
        npc.show(player);
        System.out.println("Plug-in: built NPC " + npc.getIdentifier() + " with entity id " + npc.getEntityId() + " and showed it");

        // As the server again: the player right-clicks the NPC, then a few ticks pass.
        final PacketContainer click = new PacketContainer(PacketType.Play.Client.USE_ENTITY);
        // Integer 0 is the clicked entity id, so it must be the NPC's; INTERACT is the right-click
        // action.
        click.getIntegers().write(0, npc.getEntityId());
        click.getEntityUseActions().write(0, EnumWrappers.EntityUseAction.INTERACT);
        // The packet is delivered as if the player had sent it, so packet listeners handle it like
        // a real click.
        ProtocolLibrary.getProtocolManager().receiveClientPacket(player, click);
        System.out.println("Server: " + player.getName() + " right-clicked entity " + npc.getEntityId() + "; advancing 3 ticks");
        // Advancing the scheduler lets any tasks due in the next three ticks run before the
        // packets are printed.
        Bukkit.getScheduler().tick(3);

        System.out.println("Packets received by " + player.getName() + ":");
        // The sent list holds every packet sent to the player, ProtocolLib containers and raw
        // server packets alike.
        player.getHandle().playerConnection.sent.forEach(packet -> System.out.println("  " + packet));
    }
}
