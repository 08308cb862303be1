/*
 * Starts the two plug-ins as the server would, by creating the main class named in each
 * plugin.yml, and checks what enabling and disabling them does. The hologram plug-in must create
 * its manager on enable, and once disabled, the NPC plug-in must send nothing more.
 */
package io.github.lannoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;

import io.github.lannoria.object.Hologram;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

class PluginTest extends HostTest {

    /** Loads a plug-in as the server does: by the main class that its plugin.yml names. */
    private static Plugin load(final String name) throws Exception {
        // substring(5) drops the five characters of "main:" before trimming; a plugin.yml without
        // that line makes orElseThrow throw.
        final String main = Files.readAllLines(Path.of("src/main/plugins", name, "plugin.yml")).stream()
                .filter(line -> line.startsWith("main:")).findFirst().orElseThrow().substring(5).trim();
        return (Plugin) Class.forName(main).getDeclaredConstructor().newInstance();
    }

    @Test
    void hologramPluginBuildsAndStartsItsManagerOnEnable() throws Exception {
        final HologramPlugin plugin = (HologramPlugin) load("HologramPlugin");
        // The manager stays null until enable creates it.
        assertNull(plugin.getHologramManager());
        server.getPluginManager().enablePlugin(plugin);

        Hologram.builder(plugin, plugin.getHologramManager()).lines("Hi").spawnLocation(at(0, 66, 0)).build();
        // A hologram built before Carol joins is spawned for her when she joins.
        final CraftPlayer carol = server.join("Carol", at(1, 64, 1));
        assertEquals(1, received(carol, PacketType.Play.Server.SPAWN_ENTITY_LIVING).size());
    }

    @Test
    void npcPluginLoadsEnablesAndDisablesRunningNothing() throws Exception {
        final Plugin plugin = load("MineQuestNpcPlugin");
        forget(alice, bob);
        server.getPluginManager().enablePlugin(plugin);
        server.getPluginManager().disablePlugin(plugin);
        tick(5);
        assertTrue(received(alice).isEmpty() && received(bob).isEmpty());
    }
}
