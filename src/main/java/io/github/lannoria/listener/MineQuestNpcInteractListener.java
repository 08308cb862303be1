package io.github.lannoria.listener;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import io.github.lannoria.enums.NpcAction;
import io.github.lannoria.manager.MineQuestNpcManager;
import io.github.lannoria.object.MineQuestNpc;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * This class is for listening to the packet
 * and for creating and transferring the event.
 */
public class MineQuestNpcInteractListener extends PacketAdapter {

    private final MineQuestNpcManager manager;

    /**
     * A constructor for registering the event.
     *
     * @param plugin           Which plugin.
     * @param manager          Which manager.
     * @param listenerPriority LISTENER PRIORITY.
     * @param types            The types from {@link PacketType}.
     */
    public MineQuestNpcInteractListener(@NotNull final Plugin plugin, @NotNull final MineQuestNpcManager manager, final ListenerPriority listenerPriority, final PacketType... types) {
        super(plugin, listenerPriority, types);
        this.manager = manager;
    }

    /**
     * Outgoing packets are not handled.
     *
     * @param event {@link PacketEvent}
     */
    @Override
    public void onPacketSending(@NotNull final PacketEvent event) {
    }

    /**
     * Listening for a {@link EnumWrappers.EntityUseAction} from the client.
     *
     * @param event {@link PacketEvent}
     */
    @Override
    public void onPacketReceiving(final PacketEvent event) {
        if (event.getPacketType() != PacketType.Play.Client.USE_ENTITY) return;

        final PacketContainer packet = event.getPacket();
        final EnumWrappers.EntityUseAction action = packet.getEntityUseActions().read(0);
        // A right click also arrives as INTERACT, so skipping INTERACT_AT keeps one event per
        // click. It also means the INTERACT_AT case below is never reached from here.
        if (action == EnumWrappers.EntityUseAction.INTERACT_AT) return;

        // The first integer field is the target entity ID. It is looked up against the player's
        // own NPC ID, falling back to the entity ID.
        final int id = packet.getIntegers().getValues().get(0);
        final Player player = event.getPlayer();
        final MineQuestNpc npc = manager.fromId(player.getUniqueId(), id);
        if (npc == null) return;
        // Packets arrive off the main thread. The event is fired in a scheduled main-thread task
        // so handlers can use the Bukkit API.
        Bukkit.getScheduler().runTask(this.plugin, () -> Bukkit.getPluginManager().callEvent(new MineQuestNpcInteractEvent(player, npc, getAction(action, player))));
    }

    /**
     * Maps the use action to an {@link NpcAction}.
     * If the player is sneaking, it is a Shift action,
     * otherwise it is not.
     *
     * @param action {@link EnumWrappers.EntityUseAction}
     * @param player The player who performed the action.
     * @return {@link NpcAction}
     */
    @NotNull
    private NpcAction getAction(@NotNull final EnumWrappers.EntityUseAction action, @NotNull final Player player) {
        switch (action) {
            case INTERACT:
            case INTERACT_AT:
                return player.isSneaking() ? NpcAction.SHIFT_RIGHT_CLICK : NpcAction.RIGHT_CLICK;
            // Any other action, such as ATTACK, counts as a left click.
            default:
                return player.isSneaking() ? NpcAction.SHIFT_LEFT_CLICK : NpcAction.LEFT_CLICK;
        }
    }
}
