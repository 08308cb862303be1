// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: a plug-in.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

    String getName();

    Logger getLogger();

    void onEnable();

    void onDisable();
}
