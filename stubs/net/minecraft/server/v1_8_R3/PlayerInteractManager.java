// Stand-in for NMS v1_8_R3: a player's interaction manager, carrying no state here.
package net.minecraft.server.v1_8_R3;

public class PlayerInteractManager {

    public PlayerInteractManager(WorldServer world) {
    }
}
