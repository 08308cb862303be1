// Stand-in for NMS v1_8_R3: the spawn packet of a player entity, keeping what it was built from.
package net.minecraft.server.v1_8_R3;

import java.util.Map;
import java.util.TreeMap;

import com.mojang.authlib.GameProfile;

public record PacketPlayOutNamedEntitySpawn(int entityId, GameProfile profile, double x, double y, double z,
                                            float yaw, float pitch, Map<Integer, Object> metadata) {

    public PacketPlayOutNamedEntitySpawn(EntityPlayer entity) {
        this(entity.getId(), entity.getProfile(), entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch,
                new TreeMap<>(entity.getDataWatcher().values));
    }
}
