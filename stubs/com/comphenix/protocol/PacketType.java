// Stand-in for ProtocolLib: the packet types the project sends and receives.
package com.comphenix.protocol;

public final class PacketType {

    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Play {

        public static final class Server {
            /**
             * Each constant holds only a name here; ProtocolLib's PacketType also carries
             * protocol, direction and packet id.
             */
            public static final PacketType SPAWN_ENTITY_LIVING = new PacketType("SPAWN_ENTITY_LIVING");
            public static final PacketType ENTITY_METADATA = new PacketType("ENTITY_METADATA");
            public static final PacketType ENTITY_EQUIPMENT = new PacketType("ENTITY_EQUIPMENT");
            public static final PacketType ENTITY_HEAD_ROTATION = new PacketType("ENTITY_HEAD_ROTATION");
            public static final PacketType ENTITY_LOOK = new PacketType("ENTITY_LOOK");
            public static final PacketType PLAYER_INFO = new PacketType("PLAYER_INFO");
        }

        public static final class Client {
            public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY");
        }
    }
}
