/*
 * Plugin entry point whose enable and disable hooks do nothing.
 */
package io.github.lannoria;

import org.bukkit.plugin.java.JavaPlugin;

public class MineQuestNpcPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
