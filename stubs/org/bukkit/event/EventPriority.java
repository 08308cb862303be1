// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: handler priorities, called first to last.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
