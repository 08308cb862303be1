// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: marks a class with event handlers.
package org.bukkit.event;

public interface Listener {
}
