// Stand-in for NMS v1_8_R3: a player entity, with its own id, position and metadata.
package net.minecraft.server.v1_8_R3;

import java.util.concurrent.atomic.AtomicInteger;

import com.mojang.authlib.GameProfile;

public class EntityPlayer {

    private static final AtomicInteger ENTITY_COUNT = new AtomicInteger();
    private final int id = ENTITY_COUNT.incrementAndGet();
    private final GameProfile profile;
    private final DataWatcher dataWatcher = new DataWatcher();
    public PlayerConnection playerConnection;
    double locX;
    double locY;
    double locZ;
    float yaw;
    float pitch;

    /**
     * Ignores server, world and manager.
     */
    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager manager) {
        this.profile = profile;
    }

    public int getId() {
        return id;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public float getHeadHeight() {
        // Fixed here; the server's player lowers it when sneaking or sleeping.
        return 1.62F;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
    }
}
