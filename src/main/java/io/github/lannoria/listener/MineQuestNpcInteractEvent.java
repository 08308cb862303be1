package io.github.lannoria.listener;

import io.github.lannoria.enums.NpcAction;
import io.github.lannoria.object.MineQuestNpc;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * This event arises when a player interacts with a fake entity.
 */
public class MineQuestNpcInteractEvent extends Event {

    /**
     * One handler list shared by all instances; Bukkit finds it through the static getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    private final MineQuestNpc fakeEntity;
    private final NpcAction action;

    /**
     * A constructor to create the event.
     *
     * @param player     Who performed the action.
     * @param fakeEntity The NPC on which the action was performed.
     * @param action     Which action was performed.
     */
    MineQuestNpcInteractEvent(@NotNull final Player player, @NotNull final MineQuestNpc fakeEntity, @NotNull final NpcAction action) {
        // The async flag must match the firing thread, or Bukkit rejects the call. The listener
        // fires this inside a main-thread task, so it is normally synchronous. The constructor is
        // package-private, so only the listener package creates it.
        super(!Bukkit.isPrimaryThread());
        this.player = player;
        this.fakeEntity = fakeEntity;
        this.action = action;
    }

    /**
     * Returns the list of all handlers
     * that are subscribed to this event.
     *
     * @return {@link HandlerList}
     */
    @Contract(pure = true)
    @NotNull
    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * Returns the player
     * who performed the action.
     *
     * @return {@link Player}
     */
    @NotNull
    public Player getPlayer() {
        return player;
    }

    /**
     * Returns the NPC
     * that was used for the action.
     *
     * @return {@link MineQuestNpc}
     */
    @NotNull
    public MineQuestNpc getFakeEntity() {
        return fakeEntity;
    }

    /**
     * Returns the action
     * that the player performed.
     *
     * @return {@link NpcAction}
     */
    @NotNull
    public NpcAction getAction() {
        return action;
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
