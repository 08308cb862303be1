// Stand-in for NMS v1_8_R3: the MinecraftServer, carrying no state here.
package net.minecraft.server.v1_8_R3;

public class MinecraftServer {
}
