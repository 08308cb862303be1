// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: item materials, those the example and tests use.
package org.bukkit;

public enum Material {
    DIAMOND_SWORD, DIAMOND_HELMET, IRON_CHESTPLATE, GOLD_BOOTS
}
