// Stand-in for the Bukkit API of the Minecraft 1.8.8 server: entity types with the 1.8 type id of the spawn packet.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND(30), CREEPER(50), SKELETON(51), SPIDER(52), GIANT(53), ZOMBIE(54), SLIME(55), GHAST(56),
    PIG_ZOMBIE(57), ENDERMAN(58), CAVE_SPIDER(59), SILVERFISH(60), BLAZE(61), MAGMA_CUBE(62), ENDER_DRAGON(63),
    WITHER(64), BAT(65), WITCH(66), ENDERMITE(67), GUARDIAN(68), PIG(90), SHEEP(91), COW(92), CHICKEN(93),
    SQUID(94), WOLF(95), MUSHROOM_COW(96), SNOWMAN(97), OCELOT(98), IRON_GOLEM(99), HORSE(100), RABBIT(101),
    VILLAGER(120), ENDER_CRYSTAL(200), PLAYER(-1);

    private final short typeId;

    EntityType(int typeId) {
        this.typeId = (short) typeId;
    }

    public short getTypeId() {
        return typeId;
    }
}
