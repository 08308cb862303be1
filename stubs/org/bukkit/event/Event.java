// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: an event, synchronous or asynchronous.
package org.bukkit.event;

public abstract class Event {

    private final boolean async;

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public final boolean isAsynchronous() {
        return async;
    }

    public abstract HandlerList getHandlers();
}
