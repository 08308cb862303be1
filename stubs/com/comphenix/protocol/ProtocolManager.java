// Stand-in for ProtocolLib: sends server packets to a player's connection and hands client packets to the listeners.
package com.comphenix.protocol;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ProtocolManager {

    private final Set<PacketAdapter> listeners = new LinkedHashSet<>();

    public synchronized void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    public void sendServerPacket(Player receiver, PacketContainer packet) {
        ((CraftPlayer) receiver).getHandle().playerConnection.sendPacket(packet);
    }

    /**
     * As from the network, the listeners get the packet on a thread that is not the primary thread.
     */
    public void receiveClientPacket(Player sender, PacketContainer packet) {
        final Set<PacketAdapter> current;
        synchronized (this) {
            current = new LinkedHashSet<>(listeners);
        }
        CompletableFuture.runAsync(() -> current.forEach(listener -> listener.onPacketReceiving(new PacketEvent(packet, sender)))).join();
    }
}
