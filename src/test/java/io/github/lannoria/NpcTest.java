/*
 * Checks single NPCs through their builder and update methods by reading the packets each test
 * player receives. The builder is checked for what it stores, the order of its refusals and its
 * time units. Show and hide are checked through the spawn, metadata, equipment, tab-list and
 * destroy packets of entity and player NPCs, and each update through the viewers it reaches,
 * whether it respawns the NPC and when. Player NPCs get a separate entity id for each viewer, so
 * those tests read their ids from getPlayerId. Spawn packets send positions in 32nds of a block,
 * and angles travel in 256ths of a turn.
 */
package io.github.lannoria;

import static com.comphenix.protocol.PacketType.Play.Server.ENTITY_EQUIPMENT;
import static com.comphenix.protocol.PacketType.Play.Server.ENTITY_HEAD_ROTATION;
import static com.comphenix.protocol.PacketType.Play.Server.ENTITY_LOOK;
import static com.comphenix.protocol.PacketType.Play.Server.ENTITY_METADATA;
import static com.comphenix.protocol.PacketType.Play.Server.SPAWN_ENTITY_LIVING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.events.PacketContainer;
import com.mojang.authlib.properties.Property;

import io.github.lannoria.enums.EquipmentSlot;
import io.github.lannoria.enums.TimeSetting;
import io.github.lannoria.listener.MineQuestNpcInteractEvent;
import io.github.lannoria.object.MineQuestNpc;
import io.github.lannoria.other.NpcEventCreator;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.mineskin.MineskinClient;

class NpcTest extends HostTest {

    private final ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
    private final ItemStack helmet = new ItemStack(Material.DIAMOND_HELMET);

    /**
     * A player NPC whose tab entries read "Sage Tab val": display name, tab-list name and skin
     * value, in that order.
     */
    private MineQuestNpc sage() {
        return npc(EntityType.PLAYER).displayName("Sage").tabListName("Tab").skinFromSignature("sig").skinFromValue("val").build();
    }

    /**
     * Keeps packet order, so whole lists of ids or slots can be compared.
     */
    private static List<Integer> ints(final List<PacketContainer> packets, final int index) {
        return packets.stream().map(packet -> packet.getIntegers().read(index)).collect(Collectors.toList());
    }

    private static List<Byte> bytes(final List<PacketContainer> packets, final int index) {
        return packets.stream().map(packet -> packet.getBytes().read(index)).collect(Collectors.toList());
    }

    @Test
    void builderOptionsLandOnTheNpcAndItIsRegistered() {
        final MineQuestNpc npc = npc(EntityType.ZOMBIE).onPlayerJoin().onDisable().lookAtPlayer(4, true)
                .onInteract(new NpcEventCreator(event -> { })).build();
        // Build registers the NPC under the helper's identifier npc, and every builder flag lands
        // on it.
        assertSame(npc, manager.fromIdentifier("npc"));
        assertTrue(npc.isAddOnJoin() && npc.isRemoveOnDisable() && npc.isLookToPlayer() && npc.isLookToPlayerPitch());
        assertEquals(4, npc.getLookToPlayerRange());
        assertNotNull(npc.getEvent(MineQuestNpcInteractEvent.class));
    }

    private static void assertRefused(final Class<? extends Exception> type, final String message, final MineQuestNpc.Builder builder) {
        // Both the exception class and the exact message must match, so a refusal from an earlier
        // or later check fails the test.
        assertEquals(message, assertThrows(type, (Executable) builder::build).getMessage());
    }

    @Test
    void buildChecksRunInOrderAndAFailedBuildRegistersNothing() {
        // The type check runs first: a builder with a hologram but no type is refused for the
        // type.
        assertRefused(NullPointerException.class, "Please pass an EntityType to the builder.", MineQuestNpc.builder(npcPlugin, manager).appendHologram(hologram("Hi"), 0));
        // With a type but no identifier, the identifier refusal comes before anything about the
        // skin.
        assertRefused(NullPointerException.class, "Identifier cannot be null.", MineQuestNpc.builder(npcPlugin, manager).type(EntityType.ZOMBIE).skinFromValue("v"));
        // A zombie with both a skin and a tab-list removal is refused for the skin, so the skin
        // check runs before the tab-list check.
        assertRefused(IllegalArgumentException.class, "Skin can only be set for players.", npc(EntityType.ZOMBIE).skinFromSignature("s").removeFromTabList());
        assertRefused(IllegalArgumentException.class, "Tablist can only be removed for players.", npc(EntityType.ZOMBIE).removeFromTabList());
        assertRefused(NullPointerException.class, "You need to pass the MineQuestNpcManager.", MineQuestNpc.builder(npcPlugin, null).type(EntityType.ZOMBIE).identifier("npc"));
        // The spawn point is checked last: this builder passes every other check, and without the
        // npc helper it has no spawn point.
        assertRefused(NullPointerException.class, "You must pass the spawn point.", MineQuestNpc.builder(npcPlugin, manager).type(EntityType.PLAYER).identifier("npc").skinFromValue("v").removeFromTabList().appendHologram(hologram("Hi"), 0));
        // No refused build registered an NPC or sent a packet.
        assertNull(manager.fromIdentifier("npc"));
        assertTrue(received(alice).isEmpty());
    }

    @Test
    void equipmentArraysOfDifferentLengthsStoreNothing() {
        final MineQuestNpc.Builder builder = npc(EntityType.ZOMBIE);
        // A single helmet for two slots is refused, and the builder keeps neither item, so the NPC
        // shown afterwards sends no equipment.
        assertThrows(IllegalArgumentException.class, () -> builder.equipment(new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.WEAPON}, new ItemStack[] {helmet}));
        builder.build().show(alice);
        assertTrue(received(alice, ENTITY_EQUIPMENT).isEmpty());
    }

    @Test
    void timeSettingsConvertToTicks() {
        // A tick lasts 50 milliseconds; the larger units count 20 ticks a second.
        for (Map.Entry<TimeSetting, Integer> unit : Map.of(TimeSetting.MILLISECONDS, 3, TimeSetting.MINUTES, 1200, TimeSetting.HOURS, 72000).entrySet()) {
            // 150 milliseconds at 50 per tick is 3 ticks, while one minute gives 1200 ticks and
            // one hour 72000; the destroy must come exactly on the last of them.
            npc(EntityType.ZOMBIE).removeAfter(unit.getKey() == TimeSetting.MILLISECONDS ? 150 : 1, unit.getKey()).build().show(alice);
            tick(unit.getValue() - 1);
            assertTrue(destroyed(alice).isEmpty(), unit.getKey().name());
            tick(1);
            assertEquals(1, destroyed(alice).size(), unit.getKey().name());
            forget(alice);
        }
    }

    @Test
    void showEntityNpcAtBlockCentreWithNameAndEveryEquipmentPiece() {
        final ItemStack chest = new ItemStack(Material.IRON_CHESTPLATE);
        final MineQuestNpc npc = npc(EntityType.ZOMBIE).displayName("Guide").equipment(EquipmentSlot.WEAPON, sword)
                .equipment(new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHESTPLATE}, new ItemStack[] {helmet, chest}).build();
        npc.show(alice);

        final PacketContainer spawn = received(alice, SPAWN_ENTITY_LIVING).get(0);
        // The spawn comes before the metadata and equipment that refer to its id.
        assertSame(spawn, received(alice).get(0));
        // After the entity id and a type value come x, y and z in 32nds: 16 is 0.5, so the zombie
        // stands at a block centre at height 64.
        assertEquals(List.of(npc.getEntityId(), 54, 16, 64 * 32, 16), spawn.getIntegers().getValues());
        // The display name sits at metadata index 2, with the value 1 at index 3.
        assertEquals(Map.of(2, "Guide", 3, 1), metadata(received(alice, ENTITY_METADATA).get(0)));
        final List<PacketContainer> equipment = received(alice, ENTITY_EQUIPMENT);
        assertEquals(List.of(npc.getEntityId(), npc.getEntityId(), npc.getEntityId()), ints(equipment, 0));
        // Slots as sent are weapon 0, chestplate 3 and helmet 4; the single-item call and the
        // array call both take effect.
        assertEquals(Map.of(0, sword, 4, helmet, 3, chest), equipment.stream().collect(Collectors.toMap(p -> p.getIntegers().read(1), p -> p.getItemModifier().read(0))));

        // Showing the NPC to a current viewer only logs a warning and sends no second spawn.
        assertEquals(List.of("NPC npc is displayed again for player Alice."), logged(() -> npc.show(alice)));
        assertEquals(1, received(alice, SPAWN_ENTITY_LIVING).size());
    }

    @Test
    void spawnAfterDelaysTheSpawnAndRemoveAfterHidesItLater() {
        // The spawn waits 20 ticks, and the 40-tick removal counts from the spawn, not from show:
        // the spawn arrives on tick 20 and the destroy on tick 60.
        final MineQuestNpc npc = npc(EntityType.ZOMBIE).spawnAfter(1, TimeSetting.SECONDS).removeAfter(2, TimeSetting.SECONDS).build();
        npc.show(alice);
        tick(19);
        assertTrue(received(alice).isEmpty());
        tick(1);
        assertEquals(1, received(alice, SPAWN_ENTITY_LIVING).size());
        tick(39);
        assertTrue(destroyed(alice).isEmpty());
        tick(1);
        assertEquals(List.of(npc.getEntityId()), destroyed(alice));
    }

    @Test
    void showPlayerNpcWithSkinAndItsOwnIdPerViewer() {
        final MineQuestNpc npc = npc(EntityType.PLAYER).displayName("Sage").tabListName("Tab").skinFromSignature("sig").skinFromValue("val").removeFromTabList().build();
        npc.show(alice, bob);
        final int aliceId = npc.getPlayerId().get(alice.getUniqueId());
        // The same player NPC has a different entity id for each viewer.
        assertNotEquals(aliceId, (int) npc.getPlayerId().get(bob.getUniqueId()));

        // The tab-list entry is added first, so the named spawn is Alice's second packet.
        assertEquals(List.of("ADD_PLAYER Sage Tab val"), tabList(alice));
        final PacketPlayOutNamedEntitySpawn spawn = received(alice, PacketPlayOutNamedEntitySpawn.class).get(0);
        assertSame(spawn, received(alice).get(1));
        // The named spawn holds real coordinates, the block centre 0.5 64 0.5, under Alice's own
        // id.
        assertEquals(List.of(aliceId, 0.5, 64.0, 0.5), List.of(spawn.entityId(), spawn.x(), spawn.y(), spawn.z()));
        final Property textures = spawn.profile().getProperties().get("textures").iterator().next();
        assertEquals(List.of("val", "sig"), List.of(textures.getValue(), textures.getSignature()));
        assertEquals((byte) 127, spawn.metadata().get(10));

        // removeFromTabList takes the entry away 10 ticks after the show, not at once.
        tick(9);
        assertEquals(1, tabList(alice).size());
        tick(1);
        assertEquals("REMOVE_PLAYER Sage Tab val", tabList(alice).get(1));

        // Without a skin, a player Npc still spawns as a player.
        forget(alice);
        npc(EntityType.PLAYER).identifier("plain").displayName("Plain").build().show(alice);
        assertEquals("Plain", received(alice, PacketPlayOutNamedEntitySpawn.class).get(0).profile().getName());
        assertTrue(received(alice, SPAWN_ENTITY_LIVING).isEmpty());
    }

    @Test
    void skinFromPlayerAndFromUrl() throws Exception {
        alice.getProfile().getProperties().put("textures", new Property("textures", "aliceValue", "aliceSig"));
        // skinFromPlayer copies the textures on Alice's profile, so Bob's entry shows Alice's
        // value.
        npc(EntityType.PLAYER).displayName("A").tabListName("Tab").skinFromPlayer(alice).build().show(bob);
        npc(EntityType.PLAYER).identifier("url").displayName("U").tabListName("Tab").skinFromUrl("https://skins.test/steve.png").build().show(bob);

        assertEquals("ADD_PLAYER A Tab aliceValue", tabList(bob).get(0));
        final String value = tabList(bob).get(1).substring("ADD_PLAYER U Tab ".length());
        // For a URL skin, the value is Base64 text that contains the URL, and the signature is the
        // one a MineskinClient returns for that URL.
        assertTrue(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8).contains("https://skins.test/steve.png"));
        final Property textures = received(bob, PacketPlayOutNamedEntitySpawn.class).get(1).profile().getProperties().get("textures").iterator().next();
        assertEquals(new MineskinClient("test").generateUrl("https://skins.test/steve.png").get().data.texture.signature, textures.getSignature());
    }

    @Test
    void skinFromARejectedUrlLeavesTheNpcWithoutSkin() {
        // A zombie refuses any skin, so this build passes only if no skin was set.
        final MineQuestNpc npc = npc(EntityType.ZOMBIE).skinFromUrl("ftp://skins.test/steve.png").build();
        assertSame(npc, manager.fromIdentifier("npc"));
    }

    @Test
    void hideSendsDestroyWithTheRightIdAndWarnsForNonViewers() {
        final MineQuestNpc zombie = npc(EntityType.ZOMBIE).build();
        final MineQuestNpc sage = sage();
        zombie.showAll();
        sage.show(alice, bob);
        final List<Integer> sageIds = List.of(sage.getPlayerId().get(alice.getUniqueId()), sage.getPlayerId().get(bob.getUniqueId()));

        zombie.hide(alice);
        assertEquals(List.of(zombie.getEntityId()), destroyed(alice));
        forget(alice, bob);
        // A non-viewer in the list is logged and skipped, and the other players are still handled,
        // so Bob gets his destroy.
        assertEquals(List.of("NPC npc is not visible to player Alice."), logged(() -> zombie.hide(alice, bob)));
        assertEquals(List.of(zombie.getEntityId()), destroyed(bob));

        forget(alice, bob);
        sage.hideAll();
        // hideAll destroys each viewer's own id for a player NPC and also removes its tab entry.
        assertEquals(sageIds, List.of(destroyed(alice).get(0), destroyed(bob).get(0)));
        assertEquals(List.of("REMOVE_PLAYER Sage Tab val"), tabList(bob));
        zombie.show(alice);
        assertEquals(1, received(alice, SPAWN_ENTITY_LIVING).size());
    }

    @Test
    void updateEquipmentForEveryoneOrForTheGivenPlayers() {
        final MineQuestNpc npc = npc(EntityType.ZOMBIE).build();
        npc.showAll();
        npc.updateEquipment(EquipmentSlot.HEAD, helmet);
        // Without players, an update goes to every viewer; with players, only to them, so Alice
        // gets slot 4 and Bob gets slots 4 and 0.
        npc.updateEquipment(EquipmentSlot.WEAPON, sword, bob);
        assertEquals(List.of(4), ints(received(alice, ENTITY_EQUIPMENT), 1));
        assertEquals(List.of(4, 0), ints(received(bob, ENTITY_EQUIPMENT), 1));
    }

    @Test
    void updateDisplayNameGloballyAndPerPlayer() {
        final MineQuestNpc npc = npc(EntityType.ZOMBIE).displayName("Old").build();
        npc.showAll();
        forget(alice, bob);
        // With false nothing is sent; with true each viewer gets a destroy, then a spawn carrying
        // the new name.
        npc.updateDisplayName("Quiet", false);
        assertTrue(received(alice).isEmpty());
        npc.updateDisplayName("Loud", true);
        assertEquals(List.of(npc.getEntityId()), destroyed(alice));
        assertEquals(Map.of(2, "Loud", 3, 1), metadata(received(alice, ENTITY_METADATA).get(0)));

        forget(alice, bob);
        // A name for one player reaches only that player and outlasts hide and show. Bob's
        // re-shown metadata is at index 1 because his record still holds the ForBob update.
        npc.updateDisplayName(bob, "ForBob");
        assertTrue(received(alice).isEmpty());
        assertEquals(Map.of(2, "ForBob", 3, 1), metadata(received(bob, ENTITY_METADATA).get(0)));
        npc.hideAll();
        npc.showAll();
        assertEquals(Map.of(2, "Loud", 3, 1), metadata(received(alice, ENTITY_METADATA).get(0)));
        assertEquals(Map.of(2, "ForBob", 3, 1), metadata(received(bob, ENTITY_METADATA).get(1)));

        final MineQuestNpc sage = sage();
        sage.show(alice);
        forget(alice);
        // For a player NPC, a per-player rename removes and re-adds the tab entry and respawns the
        // NPC with the new profile name.
        sage.updateDisplayName(alice, "Mine");
        assertEquals(List.of("REMOVE_PLAYER Sage Tab val", "ADD_PLAYER Mine Tab val"), tabList(alice));
        assertEquals("Mine", received(alice, PacketPlayOutNamedEntitySpawn.class).get(0).profile().getName());
        assertEquals(List.of("NPC npc is not visible to player Bob. Could not update display name."), logged(() -> sage.updateDisplayName(bob, "x")));
        forget(alice);
        // A global rename replaces Alice's per-player name: the removed entry still reads Mine and
        // the added one reads Renamed.
        sage.updateDisplayName("Renamed", true);
        assertEquals(List.of("REMOVE_PLAYER Mine Tab val", "ADD_PLAYER Renamed Tab val"), tabList(alice));
    }

    @Test
    void updateHeadRotationTurnsTheHeadTowardThePlayer() {
        final MineQuestNpc npc = npc(EntityType.ZOMBIE).build();
        // Alice stands toward +x: yaw 270, sent as 192 of 256 steps.
        npc.updateHeadRotation(alice, false);
        assertEquals(List.of(npc.getEntityId()), ints(received(alice, ENTITY_HEAD_ROTATION), 0));
        assertEquals(List.of((byte) 192), bytes(received(alice, ENTITY_HEAD_ROTATION), 0));
        assertTrue(received(alice, ENTITY_LOOK).isEmpty());

        // Two blocks up and two toward +z: yaw 0 and a pitch of -45, looking up.
        forget(alice);
        alice.teleport(at(0, 66, 2));
        // By default the pitch is sent too, in a look packet whose bytes 3 and 4 hold yaw and
        // pitch: -45 times 256 over 360 is -32.
        npc.updateHeadRotation(alice);
        assertEquals(List.of((byte) 0), bytes(received(alice, ENTITY_HEAD_ROTATION), 0));
        final PacketContainer look = received(alice, ENTITY_LOOK).get(0);
        assertEquals(List.of(npc.getEntityId(), (byte) 0, (byte) -32), List.of(look.getIntegers().read(0), look.getBytes().read(3), look.getBytes().read(4)));
    }

    @Test
    void managerTurnsHeadsEveryFiveTicksWithinRange() {
        // Range 5 reaches Alice but not Bob.
        npc(EntityType.ZOMBIE).lookAtPlayer(5, false).build();
        tick(1);
        assertEquals(1, received(alice, ENTITY_HEAD_ROTATION).size());
        assertTrue(received(bob).isEmpty());
        // Heads turn on tick 1 and then every fifth tick, so ticks 2 to 5 add nothing and tick 6
        // brings the second turn.
        tick(4);
        assertEquals(1, received(alice, ENTITY_HEAD_ROTATION).size());
        tick(1);
        assertEquals(2, received(alice, ENTITY_HEAD_ROTATION).size());
        assertTrue(received(alice, ENTITY_LOOK).isEmpty());
    }

    @Test
    void updateRangeIsRefusedWithoutLookAtPlayer() {
        final MineQuestNpc still = npc(EntityType.ZOMBIE).build();
        // Without lookAtPlayer, the new range is refused with a warning and stays 0.
        assertEquals(List.of("NPC npc does not look to player. Range cannot be updated."), logged(() -> still.updateRange(80)));
        assertEquals(0, still.getLookToPlayerRange());

        // Raising the range from 5 to 80 brings Bob into the next head turn.
        npc(EntityType.ZOMBIE).identifier("looker").lookAtPlayer(5, false).build().updateRange(80);
        tick(1);
        assertEquals(1, received(bob, ENTITY_HEAD_ROTATION).size());
    }

    @Test
    void updateSpawnLocationMovesTheNpcAndItsHologram() {
        final MineQuestNpc npc = npc(EntityType.ZOMBIE).appendHologram(hologram("Hi"), 0.5).build();
        npc.show(alice);
        forget(alice);
        npc.updateSpawnLocation(at(10, 64, 0), true);
        // The hologram stands at the zombie's head height, 1.74, plus 0.5.
        final List<PacketContainer> spawns = received(alice, SPAWN_ENTITY_LIVING);
        // Slot 1 tells the packets apart, with the hologram's packet first. Both x values are 336,
        // that is 10.5 times 32, and the hologram's y is floor(66.24 * 32) = 2119, against 2048
        // for the zombie.
        assertEquals(List.of(30, 54), ints(spawns, 1));
        assertEquals(List.of(336, 336), ints(spawns, 2));
        assertEquals(List.of((int) Math.floor(66.24 * 32), 64 * 32), ints(spawns, 3));
    }

    @Test
    void teleportRespawnsAtTheNewSpotAndKeepsTheSpawnPoint() {
        final MineQuestNpc npc = npc(EntityType.ZOMBIE).build();
        npc.show(alice);
        forget(alice);
        npc.teleport(at(2, 64, 5));
        // teleport destroys the NPC, then spawns it again at the target.
        assertEquals(List.of(npc.getEntityId()), destroyed(alice));
        // 80, 2048 and 176 are 2.5, 64 and 5.5 in 32nds, the centre of block 2 64 5; the spawn
        // location keeps z 0.
        assertEquals(List.of(80, 64 * 32, 176), received(alice, SPAWN_ENTITY_LIVING).get(0).getIntegers().getValues().subList(2, 5));
        assertEquals(0, npc.getSpawnLocation().getZ());

        // Alice, at 2 64 0, is now toward -z from the NPC: yaw 180.
        forget(alice);
        npc.updateHeadRotation(alice, false);
        // 128 is 180 times 256 over 360, so head turns use the teleported spot.
        assertEquals(List.of((byte) 128), bytes(received(alice, ENTITY_HEAD_ROTATION), 0));

        // A delayed respawn still lands at the new spot.
        final MineQuestNpc late = npc(EntityType.ZOMBIE).identifier("late").spawnAfter(1, TimeSetting.SECONDS).build();
        late.show(alice);
        tick(20);
        forget(alice);
        late.teleport(at(2, 64, 5));
        tick(20);
        assertEquals(List.of(80, 64 * 32, 176), received(alice, SPAWN_ENTITY_LIVING).get(0).getIntegers().getValues().subList(2, 5));
        assertEquals(0, late.getSpawnLocation().getZ());
    }

    @Test
    void updateTabListNameRemovesNowAndAddsNextTick() {
        final MineQuestNpc sage = sage();
        sage.show(alice);
        forget(alice);
        // The removal goes out at once, already under the new tab name, and reaches Bob too,
        // though only Alice was shown the NPC; the add follows one tick later.
        sage.updateTabListName("New");
        assertEquals(List.of("REMOVE_PLAYER Sage New val"), tabList(alice));
        assertEquals(List.of("REMOVE_PLAYER Sage New val"), tabList(bob));
        tick(1);
        assertEquals(List.of("REMOVE_PLAYER Sage New val", "ADD_PLAYER Sage New val"), tabList(alice));
    }

    @Test
    void updateTypeDropsPlayerIdsMovesTheHologramAndRespawns() {
        final MineQuestNpc npc = npc(EntityType.PLAYER).displayName("Sage").skinFromSignature("sig").skinFromValue("val").appendHologram(hologram("Hi"), 0.5).build();
        npc.show(alice);
        final int playerId = npc.getPlayerId().get(alice.getUniqueId());
        forget(alice);
        // Changing from player to zombie with a respawn destroys Alice's player id and empties the
        // id map. It then spawns the hologram, then the zombie under its shared entity id.
        npc.updateType(EntityType.ZOMBIE, true);

        assertEquals(playerId, destroyed(alice).get(0));
        assertTrue(npc.getPlayerId().isEmpty());
        final List<PacketContainer> spawns = received(alice, SPAWN_ENTITY_LIVING);
        assertEquals(List.of(30, 54), ints(spawns, 1));
        assertEquals(List.of((int) Math.floor(66.24 * 32), 64 * 32), ints(spawns, 3));
        assertEquals(npc.getEntityId(), spawns.get(1).getIntegers().read(0));
    }

    @Test
    void updateSkinFromAPlayerOrFromSignatureAndValue() {
        alice.getProfile().getProperties().put("textures", new Property("textures", "aliceValue", "aliceSig"));
        final MineQuestNpc sage = sage();
        sage.show(bob);
        forget(bob);
        // With false, Bob sees the new skin only after a hide and show.
        sage.updateSkin(alice, false);
        assertTrue(received(bob).isEmpty());
        sage.hide(bob);
        sage.show(bob);
        // Index 1, because index 0 is the tab removal sent by hide.
        assertEquals("ADD_PLAYER Sage Tab aliceValue", tabList(bob).get(1));

        forget(bob);
        // The signature comes before the value; with true, the old entry is removed and one with
        // the new value is added.
        sage.updateSkin("sig2", "val2", true);
        assertEquals(List.of("REMOVE_PLAYER Sage Tab aliceValue", "ADD_PLAYER Sage Tab val2"), tabList(bob));
    }
}
