// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: the handlers of one event class, called by priority.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class HandlerList {

    private static final List<HandlerList> ALL = new ArrayList<>();
    private final List<Map.Entry<EventPriority, Consumer<Event>>> handlers = new ArrayList<>();

    public HandlerList() {
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public static void unregisterAll() {
        synchronized (ALL) {
            ALL.forEach(list -> list.handlers.clear());
        }
    }

    /**
     * Takes a priority and callback; Bukkit's HandlerList registers RegisteredListener objects.
     */
    public void register(EventPriority priority, Consumer<Event> handler) {
        handlers.add(Map.entry(priority, handler));
        handlers.sort(Map.Entry.comparingByKey());
    }

    public void call(Event event) {
        new ArrayList<>(handlers).forEach(handler -> handler.getValue().accept(event));
    }
}
