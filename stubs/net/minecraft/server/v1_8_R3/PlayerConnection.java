// Stand-in for NMS v1_8_R3: a player's connection, recording every packet sent to the player in order.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerConnection {

    public final List<Object> sent = Collections.synchronizedList(new ArrayList<>());

    public void sendPacket(Object packet) {
        sent.add(packet);
    }
}
