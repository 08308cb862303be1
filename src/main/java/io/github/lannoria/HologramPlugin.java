/*
 * Plugin entry point that creates a HologramManager for this plugin on enable, calls invoke on it,
 * and hands it out through a getter.
 */
package io.github.lannoria;

import io.github.lannoria.manager.HologramManager;

import org.bukkit.plugin.java.JavaPlugin;

public final class HologramPlugin extends JavaPlugin {

    private HologramManager hologramManager;

    @Override
    public void onEnable() {
        this.hologramManager = new HologramManager(this);
        this.hologramManager.invoke();
    }

    @Override
    public void onDisable() {
    }

    /**
     * A method that gives us access to the HologramManager.
     *
     * @return HologramManager.
     */
    public HologramManager getHologramManager() {
        // Returns null before onEnable runs.
        return hologramManager;
    }
}
