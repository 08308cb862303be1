// Stand-in for NMS v1_8_R3: the WorldServer, carrying no state here.
package net.minecraft.server.v1_8_R3;

public class WorldServer {
}
