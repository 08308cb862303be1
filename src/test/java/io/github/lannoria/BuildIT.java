/*
 * Checks the packaged output: each plug-in jar must carry a plugin.yml naming itself, its main
 * class and its dependencies, the two jars must share no class, and together they must hold
 * exactly the compiled classes outside the example package.
 */
package io.github.lannoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Runs after mvn package: the two plug-in jars share out the project's classes and hold no stand-in.
 */
class BuildIT {

    @Test
    void twoPluginJarsWithTheirDescriptorsAndNoStandIn() throws IOException {
        final Set<String> hologram = classes("HologramPlugin", "depend: [ProtocolLib]");
        final Set<String> npc = classes("MineQuestNpcPlugin", "depend: [ProtocolLib, HologramPlugin]");
        // The hologram jar holds the hologram and the packet base, the NPC jar holds the NPC
        // class.
        assertTrue(hologram.containsAll(List.of("io/github/lannoria/object/Hologram.class", "io/github/lannoria/object/AbstractPacket.class",
                "io/github/lannoria/object/WrapperPlayServerSpawnEntityLiving.class")));
        assertTrue(npc.contains("io/github/lannoria/object/MineQuestNpc.class"));

        final Set<String> both = new HashSet<>(hologram);
        both.addAll(npc);
        // The union is only as large as the two sizes added when no class name is in both jars.
        assertEquals(hologram.size() + npc.size(), both.size());
        try (Stream<Path> compiled = Files.walk(Path.of("target/classes/io/github/lannoria"))) {
            // Files.walk also yields directories, which the .class filter drops; equality means
            // every compiled class is in exactly one jar.
            assertEquals(compiled.map(path -> Path.of("target/classes").relativize(path).toString())
                    .filter(name -> name.endsWith(".class") && !name.startsWith("io/github/lannoria/example/"))
                    .collect(Collectors.toSet()), both);
        }
    }

    /** The classes of a plug-in jar, after checking that its plugin.yml starts the plug-in's main class. */
    private static Set<String> classes(final String name, final String depend) throws IOException {
        try (JarFile jar = new JarFile("target/" + name + ".jar")) {
            // The file is split on newlines and compared line by line, so each expected entry must
            // be a whole line with nothing after it.
            final List<String> descriptor = List.of(new String(jar.getInputStream(jar.getEntry("plugin.yml")).readAllBytes(), StandardCharsets.UTF_8).split("\n"));
            assertTrue(descriptor.containsAll(List.of("name: " + name, "main: io.github.lannoria." + name, depend)), descriptor.toString());
            final Set<String> classes = jar.stream().map(entry -> entry.getName()).filter(entry -> entry.endsWith(".class")).collect(Collectors.toSet());
            assertTrue(classes.contains("io/github/lannoria/" + name + ".class"));
            return classes;
        }
    }
}
