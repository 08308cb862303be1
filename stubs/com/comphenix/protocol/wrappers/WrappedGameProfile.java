// Stand-in for ProtocolLib: a game profile around authlib's GameProfile.
package com.comphenix.protocol.wrappers;

import java.util.UUID;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.mojang.authlib.GameProfile;

public class WrappedGameProfile {

    private final GameProfile handle;
    private final Multimap<String, WrappedSignedProperty> properties = LinkedHashMultimap.create();

    public WrappedGameProfile(UUID id, String name) {
        this.handle = new GameProfile(id, name);
    }

    public UUID getUUID() {
        return handle.getId();
    }

    public String getName() {
        return handle.getName();
    }

    public Multimap<String, WrappedSignedProperty> getProperties() {
        return properties;
    }

    /**
     * The authlib profile, carrying the properties put on this wrapper.
     */
    public Object getHandle() {
        // Properties are kept apart and copied in only here, replacing the profile's own;
        // ProtocolLib's getProperties is a live view of the profile's map.
        handle.getProperties().clear();
        properties.forEach((name, property) -> handle.getProperties().put(name, property.getHandle()));
        return handle;
    }

    public WrappedGameProfile withName(String name) {
        return new WrappedGameProfile(getUUID(), name);
    }

    @Override
    public String toString() {
        return "WrappedGameProfile{id=" + getUUID() + ", name=" + getName() + ", properties=" + properties + "}";
    }
}
