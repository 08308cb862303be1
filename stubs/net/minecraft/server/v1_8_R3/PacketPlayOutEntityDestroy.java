// Stand-in for NMS v1_8_R3: the packet that removes entities from the client.
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

public record PacketPlayOutEntityDestroy(int... entityIds) {

    @Override
    public String toString() {
        return "PacketPlayOutEntityDestroy" + Arrays.toString(entityIds);
    }
}
