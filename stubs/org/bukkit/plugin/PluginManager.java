// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: registers listeners, fires events, enables plug-ins.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;

public class PluginManager {

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // ignoreCancelled is not honoured here, unlike in Bukkit.
            final EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null) continue;
            try {
                final HandlerList handlers = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                handlers.register(handler.priority(), event -> {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // Rethrows and stops the event; Bukkit's manager logs handler errors and
                        // goes on.
                        throw new IllegalStateException("Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getName(), e);
                    }
                });
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No static getHandlerList for " + method, e);
            }
        }
    }

    public void callEvent(Event event) {
        if (event.isAsynchronous() == Bukkit.isPrimaryThread()) {
            throw new IllegalStateException(event.getClass().getSimpleName() + (event.isAsynchronous()
                    ? " cannot be triggered asynchronously from the primary server thread."
                    : " cannot be triggered synchronously from another thread."));
        }
        event.getHandlers().call(event);
    }

    public void enablePlugin(Plugin plugin) {
        plugin.onEnable();
    }

    public void disablePlugin(Plugin plugin) {
        callEvent(new PluginDisableEvent(plugin));
        // The plugin's listeners and tasks stay registered; Bukkit drops both on disable.
        plugin.onDisable();
    }
}
