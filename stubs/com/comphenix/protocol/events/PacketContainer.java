// Stand-in for ProtocolLib: a packet's fields, grouped by type as ProtocolLib's accessors read and write them.
package com.comphenix.protocol.events;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import org.bukkit.inventory.ItemStack;

public class PacketContainer {

    private final PacketType type;
    private final Map<String, StructureModifier<?>> fields = new LinkedHashMap<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<Integer> getIntegers() {
        return modifier("integers");
    }

    public StructureModifier<Byte> getBytes() {
        return modifier("bytes");
    }

    public StructureModifier<ItemStack> getItemModifier() {
        return modifier("items");
    }

    public StructureModifier<List<WrappedWatchableObject>> getWatchableCollectionModifier() {
        return modifier("metadata");
    }

    public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() {
        return modifier("useActions");
    }

    public StructureModifier<EnumWrappers.PlayerInfoAction> getPlayerInfoAction() {
        return modifier("playerInfoAction");
    }

    public StructureModifier<List<PlayerInfoData>> getPlayerInfoDataLists() {
        return modifier("playerInfoData");
    }

    @SuppressWarnings("unchecked")
    private <T> StructureModifier<T> modifier(String name) {
        // Each group starts empty on first use and lives only in this map; ProtocolLib's accessors
        // instead read and write the fields of the game packet that the container wraps.
        return (StructureModifier<T>) fields.computeIfAbsent(name, key -> new StructureModifier<>());
    }

    @Override
    public String toString() {
        return type + " " + fields;
    }
}
