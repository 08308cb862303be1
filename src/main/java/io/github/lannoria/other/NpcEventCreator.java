/*
 * Pairs a caller-supplied handler for MineQuestNpcInteractEvent with that event's class; accept
 * passes each event unchanged to the handler, and getClazz reports the event type.
 */
package io.github.lannoria.other;

import io.github.lannoria.listener.MineQuestNpcInteractEvent;

import java.util.function.Consumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class NpcEventCreator {

    /**
     * Same class object in every instance; only the consumer differs between instances.
     */
    private final Class<MineQuestNpcInteractEvent> clazz = MineQuestNpcInteractEvent.class;
    private final Consumer<MineQuestNpcInteractEvent> consumer;

    @Contract(pure = true)
    public NpcEventCreator(@NotNull Consumer<MineQuestNpcInteractEvent> consumer) {
        this.consumer = consumer;
    }

    public void accept(MineQuestNpcInteractEvent t) {
        this.consumer.accept(t);
    }

    public @NotNull Class<MineQuestNpcInteractEvent> getClazz() {
        return this.clazz;
    }
}
