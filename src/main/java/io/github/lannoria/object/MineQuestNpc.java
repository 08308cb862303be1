package io.github.lannoria.object;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedChatComponent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedSignedProperty;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;
import com.google.common.base.Preconditions;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import io.github.lannoria.enums.EquipmentSlot;
import io.github.lannoria.enums.TimeSetting;
import io.github.lannoria.listener.MineQuestNpcInteractListener;
import io.github.lannoria.manager.MineQuestNpcManager;
import io.github.lannoria.other.NpcEventCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.Nonnegative;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mineskin.MineskinClient;
import org.mineskin.data.Skin;

/**
 * This class is the main class of the Npc library and contains everything about the Npc.
 */
public class MineQuestNpc {

    private final MineskinClient client = new MineskinClient("MineSkin-JavaClient");
    /**
     * Stays -1 until the first show assigns an id.
     */
    private int entityId = -1;
    private final HashMap<UUID, Integer> playerId = new HashMap<>();
    private static Plugin plugin;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Set<UUID> created = new HashSet<>();
    private static MineQuestNpcManager manager;
    private WrappedGameProfile profile;
    /**
     * Per-viewer profiles. Skin reloads clear them.
     */
    private final HashMap<UUID, WrappedGameProfile> profileSeperated = new HashMap<>();
    private Location spawnLocation;
    private Location tempLocation;
    @Nullable
    private Object identifier;
    private final boolean toggled = true;
    private boolean removeOnDisable;
    private boolean addOnJoin;
    private boolean lookToPlayer;
    private boolean lookToPlayerPitch;
    private double lookToPlayerRange;
    private float headHeight;
    private boolean removeFromTabList;
    /**
     * The default is a random UUID with its dashes removed, which leaves 32 hex characters.
     */
    private String tabListName = UUID.randomUUID().toString().replace("-", "");
    private String displayName;
    /**
     * Per-viewer names for non-player types. A global name update clears them.
     */
    private final HashMap<UUID, String> displayNameSeperated = new HashMap<>();
    /**
     * -1 means no automatic removal. Any other value is a delay in ticks.
     */
    private int removeAfter = -1;
    /**
     * -1 means the Npc spawns at once. Any other value is a delay in ticks.
     */
    private int spawnAfter = -1;
    private EntityType type;
    private String value;
    private String signature;
    private final HashMap<EquipmentSlot, ItemStack> equipment = new HashMap<>();
    private Hologram hologram;
    private double distanceFromHead = 0D;
    private final Set<NpcEventCreator> events = new HashSet<>();

    /**
     * Displays the Npc for a specific player.
     *
     * @param player The player to show the Npc to.
     */
    public void show(@NotNull Player player) {
        if (entityId == -1) {
            // The id is drawn once, on the first show, and reused for every later show. Math.ceil
            // of a value in [0, 1000) gives 0..1000, so ids fall in 2000..3000; for example 0.4567
            // gives ceil(456.7) = 457, so the id is 2457.
            entityId = (int) Math.ceil(Math.random() * 1000) + 2000;
        }

        // Showing twice to the same viewer only logs a warning. `created` is filled only once the
        // spawn has actually happened.
        if (created.contains(player.getUniqueId())) {
            plugin.getLogger().warning(String.format("NPC %s is displayed again for player %s.", identifier, player.getName()));
            return;
        }

        // With -1 the Npc is shown at once. Otherwise spawnAfter is passed to the scheduler as a
        // number of ticks.
        if (spawnAfter == -1) {
            showFunctionality(player);
            return;
        }

        Bukkit.getScheduler().runTaskLater(plugin, () -> showFunctionality(player), spawnAfter);
    }

    /**
     * Displays the Npc for a specific player.
     *
     * @param players The players to show the Npc to.
     */
    public void show(Player @NotNull ... players) {
        for (Player player : players) {
            show(player);
        }
    }

    /**
     * Displays the Npc for all players.
     */
    public void showAll() {
        Bukkit.getOnlinePlayers().forEach(this::show);
    }

    /**
     * Hides the Npc for a specific player.
     * <p>
     * If the player is not currently viewing the Npc, they will be ignored.
     *
     * @param player The player to hide the Npc from.
     */
    public void hide(@NotNull Player player) {
        // Hiding from a player who does not see the Npc only logs a warning. Because of this,
        // hideAll logs once for each such online player.
        if (!created.contains(player.getUniqueId())) {
            plugin.getLogger().warning(String.format("NPC %s is not visible to player %s.", identifier, player.getName()));
            return;
        }

        hideFunctionality(player);
    }

    /**
     * Hides the Npc for the passed players.
     * <p>
     * If the player is not currently viewing the Npc, they will be ignored.
     *
     * @param player The player to hide the Npc from.
     */
    public void hide(Player @NotNull ... player) {
        for (Player p : player) {
            hide(p);
        }
    }

    /**
     * Hides the Npc for all the players.
     */
    public void hideAll() {
        Bukkit.getOnlinePlayers().forEach(this::hide);
    }

    /**
     * Updates the equipment of the Npc.
     * <p>
     * This method applies the equipment to all the players.
     *
     * @param equipmentSlot The equipment slot to be updated.
     * @param itemStack     The item stack to update the equipment with.
     */
    public void updateEquipment(@NotNull EquipmentSlot equipmentSlot, @NotNull ItemStack itemStack) {
        // Stored first so that later spawns send this item as well.
        equipment.put(equipmentSlot, itemStack);
        Bukkit.getOnlinePlayers().forEach(player -> equipmentFunctionality(player, equipmentSlot));
    }

    /**
     * Updates the equipment of the Npc.
     * <p>
     * This method applies the equipment to all the passed players.
     *
     * @param equipmentSlot The equipment slot to be updated.
     * @param itemStack     The item stack to update the equipment with.
     * @param player        The players to apply the equipment to.
     */
    public void updateEquipment(@NotNull EquipmentSlot equipmentSlot, @NotNull ItemStack itemStack, Player @NotNull ... player) {
        equipment.put(equipmentSlot, itemStack);
        for (Player p : player) {
            equipmentFunctionality(p, equipmentSlot);
        }
    }

    /**
     * Updates the display name of the Npc.
     *
     * @param displayName The new display name for the Npc.
     * @param update      Determines whether the Npc should be removed and re-added after the update or not.
     */
    public void updateDisplayName(@NotNull String displayName, boolean update) {
        // Hiding happens before the name changes, so removal uses the current state.
        if (update) hideAll();
        this.displayName = displayName;
        // Clearing the per-viewer names and profiles makes every later spawn fall back to the new
        // global name. A player Npc takes its name from the profile, which keeps its UUID and skin.
        displayNameSeperated.clear();
        if (type == EntityType.PLAYER) {
            profileSeperated.clear();
            profile = profile.withName(displayName);
            putTextures(profile);
        }
        if (update) showAll();
    }

    /**
     * Updates the display name of the Npc for an individual player.
     *
     * @param player      The player to update the display name for.
     * @param displayName The new display name for the Npc for the given player.
     */
    public void updateDisplayName(@NotNull Player player, @NotNull String displayName) {
        if (!created.contains(player.getUniqueId())) {
            plugin.getLogger().warning(String.format("NPC %s is not visible to player %s. Could not update display name.", identifier, player.getName()));
            return;
        }

        // A player Npc takes its name from the game profile. It is hidden here and respawned with
        // a per-viewer profile copy; updateDisplayNameFunctionality calls show for this type.
        if (type == EntityType.PLAYER) {
            hide(player);

            WrappedGameProfile newProfile = profile.withName(displayName);
            // The textures are put on the copy explicitly, so the respawned Npc keeps its skin.
            putTextures(newProfile);
            profileSeperated.put(player.getUniqueId(), newProfile);
        } else {
            // Stored so that later respawns through spawnEntity keep this viewer's name.
            displayNameSeperated.put(player.getUniqueId(), displayName);
        }

        updateDisplayNameFunctionality(player, displayName);
    }

    /**
     * Updates the display name of the Npc for the passed players.
     *
     * @param displayName The new display name for the Npc for the given players.
     * @param player      The players to update the display name for.
     */
    public void updateDisplayName(@NotNull String displayName, Player @NotNull ... player) {
        for (Player p : player) {
            updateDisplayName(p, displayName);
        }
    }

    /**
     * Updates the head rotation of the player entity for a specific player.
     * <p>
     * This method calculates the direction from the spawnLocation or tempLocation of the player entity to the provided player,
     * and then updates the head yaw and pitch of the player entity for the specified player.
     * <p>
     * If the withPitch parameter is set to false, only the head yaw of the player entity will be updated.
     *
     * @param player    The player for whom the head rotation should be updated.
     * @param withPitch Whether the head pitch should be updated as well.
     */
    public void updateHeadRotation(@NotNull Player player, boolean withPitch) {
        // Subtracting the Npc position from the player position gives a vector from the Npc to the
        // player. setDirection turns that vector into the yaw and pitch the Npc must face. After a
        // teleport, tempLocation takes the place of spawnLocation.
        Location location = player.getLocation().setDirection(player.getLocation().subtract(tempLocation != null ? tempLocation : spawnLocation).toVector());

        final WrapperPlayServerEntityHeadRotation packet = new WrapperPlayServerEntityHeadRotation();
        // Player-type Npcs get a separate entity id for each viewer, taken from the fake
        // EntityPlayer. Every other type uses the shared entityId. The same lookup appears in
        // every packet that targets the Npc.
        packet.setEntityId(playerId.getOrDefault(player.getUniqueId(), entityId));
        packet.setHeadYaw(location.getYaw());
        packet.sendPacket(player);

        // The head rotation packet carries only yaw. Pitch needs the separate look packet, which
        // is sent only when withPitch is true.
        if (!withPitch) return;
        entityLookFunctionality(player, location.getYaw(), location.getPitch());
    }

    /**
     * Updates the head rotation of the player entity for a specific player with the pitch of the head.
     * <p>
     * See also {@link #updateHeadRotation(Player, boolean)}
     *
     * @param player The player for whom the head rotation should be updated.
     * @see #updateHeadRotation(Player, boolean)
     */
    public void updateHeadRotation(@NotNull Player player) {
        updateHeadRotation(player, true);
    }

    /**
     * Updates the spawn location of the Npc.
     *
     * @param location The new spawn location for the Npc.
     * @param update   Determines whether the Npc should be removed and re-added after the update or not.
     */
    public void updateSpawnLocation(@NotNull Location location, boolean update) {
        if (update) hideAll();
        this.spawnLocation = location;
        // The hologram is centred on the block and placed headHeight + distanceFromHead above it.
        // For example, a zombie at 1.74 with a distance of 0.3 puts it 2.04 higher.
        if (hologram != null)
            hologram.updateSpawnLocation(location.clone().add(0.5, headHeight + distanceFromHead, 0.5));
        if (update) showAll();
    }

    /**
     * Teleports the Npc to a new location for every player.
     * <p>
     * The function removes the npc from all players and then adds it again.
     *
     * @param location The new location for the Npc.
     */
    public void teleport(@NotNull Location location) {
        // Hide first, so that destroy packets go out for the old position before the respawn.
        hideAll();

        this.tempLocation = location;

        // Temporarily set the spawn location.
        Location temp = spawnLocation;
        // spawnLocation is swapped only while showAll runs, so the spawn packets use the new
        // position. It is then restored, after the spawn delay when there is one, and the
        // configured spawn point stays unchanged.
        // tempLocation keeps the new position for head rotation.
        spawnLocation = location;
        if (hologram != null)
            hologram.updateSpawnLocation(location.clone().add(0.5, headHeight + distanceFromHead, 0.5));
        showAll();
        if (spawnAfter == -1) spawnLocation = temp;
        else Bukkit.getScheduler().runTaskLater(plugin, () -> spawnLocation = temp, spawnAfter);
    }

    /**
     * Updates the name of the entry in the tab list.
     *
     * @param tabListName The new name to be displayed in the tab list.
     */
    public void updateTabListName(@NotNull String tabListName) {
        this.tabListName = tabListName;
        // Each online player gets their own profile variant. The entry is removed and re-added,
        // and the ADD is scheduled for the next tick, after the REMOVE has been sent.
        Bukkit.getOnlinePlayers().forEach(player -> {
            WrappedGameProfile gameProfile = profileSeperated.getOrDefault(player.getUniqueId(), profile);
            tabList(gameProfile, EnumWrappers.PlayerInfoAction.REMOVE_PLAYER).sendPacket(player);
            Bukkit.getScheduler().runTask(plugin, () -> tabList(gameProfile, EnumWrappers.PlayerInfoAction.ADD_PLAYER).sendPacket(player));
        });
    }

    /**
     * Updates the range within which the Npc will look to the player.
     *
     * @param range The new range within which the Npc will look to the player.
     */
    public void updateRange(@Nonnegative double range) {
        // The range can only change when look-to-player was enabled through the builder. Otherwise
        // the call only logs.
        if (!lookToPlayer) {
            plugin.getLogger().info("NPC " + identifier + " does not look to player. Range cannot be updated.");
            return;
        }

        this.lookToPlayerRange = range;
    }

    /**
     * Updates the type of the Npc.
     *
     * @param type   The new type for the Npc. This must be an EntityType.
     * @param update If true, the Npc will be removed and re-added after the type update.
     */
    public void updateType(@NotNull EntityType type, boolean update) {
        if (update) hideAll();

        // This must run after hideAll, because the destroy packets still need the per-viewer ids
        // of the player entity. Once the map is cleared, lookups fall back to entityId for the new
        // type.
        if (this.type == EntityType.PLAYER) {
            playerId.clear();
        }

        this.type = type;
        // Recomputed for the new type before the hologram is moved, because the hologram offset
        // depends on it.
        this.headHeight = getHeadHeight();

        // Update hologram location.
        if (hologram != null)
            hologram.updateSpawnLocation(spawnLocation.clone().add(0.5, headHeight + distanceFromHead, 0.5));

        if (update) showAll();
    }

    /**
     * Updates the skin of the Npc.
     * <p>
     * The player to take the skin from must be online.
     *
     * @param player The player to take the skin from.
     * @param update If true, the Npc will be removed and re-added after the update.
     */
    public void updateSkin(@NotNull Player player, boolean update) {
        // Hidden first, because the texture reload replaces the profile that the REMOVE packets
        // must use.
        if (update) hideAll();

        GameProfile profile = ((CraftPlayer) player).getProfile();
        // Takes the first textures property. The player's profile must contain one, or next()
        // throws NoSuchElementException.
        Property property = profile.getProperties().get("textures").iterator().next();

        // Reloading also clears the per-viewer profiles, so every viewer gets the new skin.
        reloadSkinTexturesFunctionality(property.getValue(), property.getSignature());
        if (!update) return;
        showAll();
    }

    /**
     * Update the skin of the Npc.
     * <p>
     * Here the signature and value are passed as parameters.
     *
     * @param signature The signature of the new skin.
     * @param value     The value of the new skin.
     * @param update    If true, the Npc will be removed and re-added after the skin has been applied.
     */
    public void updateSkin(@NotNull String signature, @NotNull String value, boolean update) {
        if (update) hideAll();

        reloadSkinTexturesFunctionality(value, signature);
        if (update) showAll();
    }

    /**
     * Finds and returns an instance of the NpcEventCreator class with the specified clazz.
     *
     * @param clazz The class of the NpcEventCreator to find.
     * @return The NpcEventCreator with the specified clazz, if it exists; otherwise, null.
     */
    @Nullable
    public NpcEventCreator getEvent(@NotNull Class<?> clazz) {
        // events is a HashSet. If several creators share a class, which of them is returned is not
        // defined.
        return events.stream().filter(event -> event.getClazz().equals(clazz)).findFirst().orElse(null);
    }

    /**
     * Performs the functionality to display the Npc to a player.
     *
     * @param player The player to display the Npc to.
     */
    private void showFunctionality(@NotNull Player player) {
        // Each show schedules its own removal, removeAfter ticks later. The removal calls
        // hideFunctionality directly, so the visibility check in hide is skipped.
        if (removeAfter != -1) {
            Bukkit.getScheduler().runTaskLater(plugin, () -> hideFunctionality(player), removeAfter);
        }

        // Check if it is a player.
        // Spawn a player otherwise an entity.
        if (type == EntityType.PLAYER) {
            spawnPlayer(player);
        } else {
            spawnEntity(player);
        }

        // A null slot sends every stored piece of equipment. This must follow the spawn, so that
        // the entity id, and for players the per-viewer id, already exists.
        equipmentFunctionality(player, null);
    }

    /**
     * Hides the Npc from the specified player.
     *
     * @param player The player from whom the Npc will be hidden.
     */
    private void hideFunctionality(@NotNull Player player) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(playerId.getOrDefault(player.getUniqueId(), entityId)));

        // Player Npcs also have a tab entry. It is removed with the same profile that was used to
        // add it.
        if (type == EntityType.PLAYER) {
            tabList(profileSeperated.getOrDefault(player.getUniqueId(), profile), EnumWrappers.PlayerInfoAction.REMOVE_PLAYER).sendPacket(player);
        }
        // Removing the viewer lets show display the Npc to them again.
        created.remove(player.getUniqueId());
    }

    /**
     * Makes the entity look in a specific direction for the specified player.
     *
     * @param player The player for whom the entity will look in the given direction.
     * @param yaw    The horizontal rotation of the entity in degrees, measured clockwise from the south direction.
     * @param pitch  The vertical rotation of the entity in degrees, with 0° being horizontal, positive values pointing upward, and negative values pointing downward.
     */
    private void entityLookFunctionality(@NotNull Player player, float yaw, float pitch) {
        final WrapperPlayServerEntityLook packet = new WrapperPlayServerEntityLook();
        packet.setEntityID(playerId.getOrDefault(player.getUniqueId(), entityId));
        packet.setPitch(pitch);
        packet.setYaw(yaw);
        packet.sendPacket(player);
    }

    /**
     * Updates the custom name and name visibility of an entity in the game for a player.
     *
     * @param player      The player for whom the entity's name will be updated.
     * @param displayName The custom name to be set for the entity. If it is null, the name will be hidden.
     */
    private void updateDisplayNameFunctionality(@NotNull Player player, @Nullable String displayName) {
        if (type == EntityType.PLAYER) {
            show(player);
            return;
        }

        List<WrappedWatchableObject> data = new ArrayList<>();
        // Index 2 carries the custom name and index 3 the flag that makes it visible. A null name
        // is sent as an empty string with the flag set to 0.
        data.add(new WrappedWatchableObject(2, displayName == null ? "" : displayName));
        data.add(new WrappedWatchableObject(3, displayName == null ? 0 : 1));
        metadataFunctionality(player, data);
    }

    /**
     * Updates the metadata for the entity and sends the updated data to the Player.
     *
     * @param player     The player who will receive the updated metadata.
     * @param objectList A list containing the objects with their updated values.
     */
    private void metadataFunctionality(@NotNull Player player, @NotNull List<WrappedWatchableObject> objectList) {
        final WrapperPlayServerEntityMetadata metadata = new WrapperPlayServerEntityMetadata();
        metadata.setEntityId(playerId.getOrDefault(player.getUniqueId(), entityId));
        metadata.setEntityMetadata(objectList);
        metadata.sendPacket(player);
    }

    /**
     * Updates the equipment of the entity for a specific player or applies the equipment to the player if specified.
     *
     * @param player        the player for whom the equipment is updated or applied
     * @param equipmentSlot the equipment slot to be updated, or null if the equipment is applied
     */
    private void equipmentFunctionality(@NotNull Player player, EquipmentSlot equipmentSlot) {
        if (equipmentSlot != null) {
            final WrapperPlayServerEntityEquipment packet = new WrapperPlayServerEntityEquipment();
            packet.setEntityId(playerId.getOrDefault(player.getUniqueId(), entityId));
            packet.setSlot(equipmentSlot.getSlot());
            packet.setItem(equipment.get(equipmentSlot));

            packet.sendPacket(player);
            return;
        }

        for (Map.Entry<EquipmentSlot, ItemStack> entry : equipment.entrySet()) {
            final WrapperPlayServerEntityEquipment packet = new WrapperPlayServerEntityEquipment();
            packet.setEntityId(playerId.getOrDefault(player.getUniqueId(), entityId));
            packet.setSlot(entry.getKey().getSlot());
            packet.setItem(entry.getValue());

            packet.sendPacket(player);
        }
    }

    /**
     * Reloads the skin textures of the Minecraft Player.
     *
     * @param value     the new skin value of the GameProfile as a String
     * @param signature the new signature of the GameProfile as a String
     */
    private void reloadSkinTexturesFunctionality(@NotNull String value, @NotNull String signature) {
        this.value = value;
        this.signature = signature;

        profileSeperated.clear();

        profile = new WrappedGameProfile(UUID.randomUUID(), displayName == null ? "" : displayName);
        putTextures(profile);
    }

    /**
     * Puts the skin on a game profile as its textures property. Without a skin value nothing is put.
     *
     * @param profile the game profile to put the skin on
     */
    private void putTextures(@NotNull WrappedGameProfile profile) {
        if (value != null) profile.getProperties().put("textures", new WrappedSignedProperty("textures", value, signature));
    }

    /**
     * Returns a new instance of {@link Builder} for configuring a MineQuestNpc.
     *
     * @param plugin  the Plugin instance
     * @param manager the NpcManager instance
     * @return a new instance of Builder
     */
    @NotNull
    public static Builder builder(@NotNull Plugin plugin, @NotNull MineQuestNpcManager manager) {
        // plugin and manager are static, so every Npc shares them and the last builder call wins.
        // They must be set before new Builder(), because the Builder's field initializer reads
        // both.
        MineQuestNpc.plugin = plugin;
        MineQuestNpc.manager = manager;

        return new Builder();
    }

    /**
     * Spawns a player with the given game profile at the specified location.
     *
     * @param player The player to be spawned
     */
    private void spawnPlayer(@NotNull Player player) {
        // A per-viewer profile, created by a display name change, takes precedence over the shared
        // one.
        final WrappedGameProfile finalProfile = profileSeperated.getOrDefault(player.getUniqueId(), profile);

        // First, add the player to the tablist.
        tabList(finalProfile, EnumWrappers.PlayerInfoAction.ADD_PLAYER).sendPacket(player);
        // Then create the player NPC.
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(fakePlayer(player, finalProfile)));
        created.add(player.getUniqueId());

        if (!removeFromTabList) return;
        // The tab entry is removed only after 10 ticks, which is half a second. It therefore still
        // exists while the client handles the spawn packet sent just before.
        Bukkit.getScheduler().runTaskLater(plugin, () -> tabList(finalProfile, EnumWrappers.PlayerInfoAction.REMOVE_PLAYER).sendPacket(player), 10L);
    }

    /**
     * Spawns a living entity of the specified type, at the specified location,
     * using the passed player as the observer.
     *
     * @param player The player who will see the spawned entity.
     */
    private void spawnEntity(@NotNull Player player) {
        final WrapperPlayServerSpawnEntityLiving wrapperPlayServerSpawnEntityLiving = new WrapperPlayServerSpawnEntityLiving();
        // The location is cloned so that spawnLocation is not moved. Adding 0.5 centres the Npc on
        // the block; for example, block 10, 64, -3 becomes 10.5, 64, -2.5.
        Location location = spawnLocation.clone();
        location.add(0.5, 0, 0.5);

        // Non-player entities always use the shared entityId, never a per-viewer id.
        wrapperPlayServerSpawnEntityLiving.setEntityID(entityId);
        wrapperPlayServerSpawnEntityLiving.setType(type);
        wrapperPlayServerSpawnEntityLiving.setX(location.getX());
        wrapperPlayServerSpawnEntityLiving.setY(location.getY());
        wrapperPlayServerSpawnEntityLiving.setZ(location.getZ());
        wrapperPlayServerSpawnEntityLiving.setYaw(location.getYaw());
        wrapperPlayServerSpawnEntityLiving.setHeadYaw(location.getYaw());
        wrapperPlayServerSpawnEntityLiving.setHeadPitch(location.getPitch());

        wrapperPlayServerSpawnEntityLiving.sendPacket(player);
        // A name set for this viewer alone takes precedence over the global display name.
        updateDisplayNameFunctionality(player, displayNameSeperated.getOrDefault(player.getUniqueId(), displayName));
        created.add(player.getUniqueId());
    }

    /**
     * Creates a player info packet for the game profile and the specified action,
     * using the tablist name.
     *
     * @param profile the game profile of the player
     * @param action  the action to be performed on the player info
     * @return a WrapperPlayServerPlayerInfo representing the player info
     */
    @NotNull
    private WrapperPlayServerPlayerInfo tabList(@NotNull WrappedGameProfile profile, @NotNull EnumWrappers.PlayerInfoAction action) {
        final WrapperPlayServerPlayerInfo playerInfo = new WrapperPlayServerPlayerInfo();
        playerInfo.setAction(action);

        // The entry is sent with ping 0 and creative game mode. tabListName is read as legacy
        // text, so colour codes in it are applied.
        final PlayerInfoData data = new PlayerInfoData(profile, 0, EnumWrappers.NativeGameMode.CREATIVE, WrappedChatComponent.fromLegacyText(tabListName));
        // The entry is appended to the list the packet already holds, then written back.
        List<PlayerInfoData> dataList = playerInfo.getData();
        dataList.add(data);
        playerInfo.setData(dataList);

        return playerInfo;
    }

    /**
     * Creates a fake player entity at the specified location in the given world using the provided game profile.
     *
     * @param player  The player's profile used to create the fake player entity.
     * @param profile The game profile used to create the fake player entity.
     * @return The newly created fake player entity.
     */
    @NotNull
    private EntityPlayer fakePlayer(@NotNull Player player, @NotNull WrappedGameProfile profile) {
        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        WorldServer world = ((CraftWorld) player.getWorld()).getHandle();

        EntityPlayer entityPlayer = new EntityPlayer(server, world, (GameProfile) profile.getHandle(), new PlayerInteractManager(world));
        Location location = spawnLocation.clone();
        location.add(0.5, 0, 0.5);
        // This replaces the type-based head height with the value from the spawned entity.
        // getHeadHeight returns 0 for PLAYER.
        this.headHeight = entityPlayer.getHeadHeight();

        entityPlayer.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());

        final DataWatcher watcher = entityPlayer.getDataWatcher();
        provideSkinLayers(watcher);

        // Each spawn creates a new EntityPlayer with a new id. The id is stored per viewer and
        // overwrites the one from any earlier spawn.
        playerId.put(player.getUniqueId(), entityPlayer.getId());

        return entityPlayer;
    }

    /**
     * Enables all player skin layers by setting the skin parts metadata value (index 10) to 127.
     *
     * @param watcher the data watcher of the entity to be spawned
     */
    private void provideSkinLayers(@NotNull DataWatcher watcher) {
        watcher.watch(0, (byte) 0);
        // 127 is binary 1111111, so all seven skin layer bits are set.
        watcher.watch(10, (byte) 127);
        watcher.watch(16, (byte) 0);
    }

    /**
     * Returns the eye level height of the entity based on its type.
     *
     * @return the height of the entity's head.
     */
    @Contract(pure = true)
    private float getHeadHeight() {
        return switch (type) {
            case ARMOR_STAND, WITCH, VILLAGER, ENDER_CRYSTAL -> 1.62f;
            case CREEPER, BLAZE, ENDER_DRAGON, WITHER, IRON_GOLEM -> 1.53F;
            // Skelette und co.
            case SKELETON, ZOMBIE, PIG_ZOMBIE -> 1.74F;
            case SPIDER -> 0.65F;
            case GIANT -> 10.440001F;
            case SLIME, MAGMA_CUBE -> 1.125F;
            case GHAST -> 2.6F;
            case ENDERMAN -> 2.55F;
            case CAVE_SPIDER -> 0.45F;
            // Die kleinen Süßen und nicht so kleinen Süßen.
            case SILVERFISH, ENDERMITE, RABBIT, OCELOT -> 0.1F;
            case BAT, GUARDIAN, SQUID -> 0.9F;
            case PIG -> 0.99F;
            case SHEEP -> 1.71F;
            case COW, CHICKEN, MUSHROOM_COW, HORSE -> 1.8F;
            case WOLF -> 1.44F;
            case SNOWMAN -> 1.7F;
            default -> 0.0F;
        };
    }

    public int getEntityId() {
        return entityId;
    }

    public HashMap<UUID, Integer> getPlayerId() {
        // Returns the live map, so changes made by callers affect every id lookup.
        return playerId;
    }

    public Location getSpawnLocation() {
        return spawnLocation;
    }

    public Location getTempLocation() {
        return tempLocation;
    }

    @Nullable
    public Object getIdentifier() {
        return identifier;
    }

    public boolean isRemoveOnDisable() {
        return removeOnDisable;
    }

    public boolean isAddOnJoin() {
        return addOnJoin;
    }

    public boolean isLookToPlayer() {
        return lookToPlayer;
    }

    public boolean isLookToPlayerPitch() {
        return lookToPlayerPitch;
    }

    public double getLookToPlayerRange() {
        return lookToPlayerRange;
    }

    public static class Builder {

        private final MineQuestNpc npc = new MineQuestNpc();
        /**
         * One listener per builder. It is registered with ProtocolLib only when onInteract is
         * called.
         */
        private final MineQuestNpcInteractListener interactListener = new MineQuestNpcInteractListener(plugin, manager, ListenerPriority.HIGH, PacketType.Play.Client.USE_ENTITY);

        private Hologram.Builder hologramBuilder;

        /**
         * Set the npc to be removed from the tab list.
         *
         * @return this Builder instance for method chaining
         */
        public Builder removeFromTabList() {
            npc.removeFromTabList = true;
            return this;
        }

        /**
         * Appends a hologram to the MineQuestNpc object.
         *
         * @param hologramBuilder the builder used to build the hologram
         * @param distanceFromHead the distance between the npc head and the hologram
         *
         * @return this Builder instance for method chaining
         */
        public Builder appendHologram(@NotNull Hologram.Builder hologramBuilder, @Nonnegative double distanceFromHead) {
            npc.distanceFromHead = distanceFromHead;

            this.hologramBuilder = hologramBuilder;
            return this;
        }

        /**
         * Set the tab list name of the npc.
         *
         * @return this Builder instance for method chaining
         */
        public Builder tabListName(@NotNull String name) {
            npc.tabListName = name;
            return this;
        }

        /**
         * Set the display name of the npc.
         *
         * @return this Builder instance for method chaining
         */
        public Builder displayName(@NotNull String displayName) {
            npc.displayName = displayName;
            return this;
        }

        /**
         * Set the interact event of the npc.
         *
         * @return this Builder instance for method chaining
         */
        public Builder onInteract(@NotNull NpcEventCreator event) {
            manager.protocolManager().addPacketListener(interactListener);
            npc.events.add(event);
            return this;
        }

        /**
         * Set the npc to be removed when the plugin is disabled.
         *
         * @return this Builder instance for method chaining
         */
        public Builder onDisable() {
            npc.removeOnDisable = true;
            return this;
        }

        /**
         * Set the npc to be added when a player joins.
         *
         * @return this Builder instance for method chaining
         */
        public Builder onPlayerJoin() {
            npc.addOnJoin = true;
            return this;
        }

        /**
         * Sets the equipment of the npc.
         *
         * @param equipmentSlot the {@link EquipmentSlot} to apply the {@link ItemStack} to
         * @param itemStack     the {@link ItemStack} to be equipped
         *
         * @return this {@code Builder} object
         */
        public Builder equipment(@NotNull EquipmentSlot equipmentSlot, @NotNull ItemStack itemStack) {
            npc.equipment.put(equipmentSlot, itemStack);
            return this;
        }

        /**
         * Sets the equipment of the npc.
         *
         * @param equipmentSlots the {@link EquipmentSlot} to apply the {@link ItemStack} to
         * @param itemStacks     the {@link ItemStack} to be equipped
         *
         * @return this {@code Builder} object
         */
        public Builder equipment(EquipmentSlot @NotNull [] equipmentSlots, ItemStack @NotNull [] itemStacks) {
            // The slots and items are paired by index. A length mismatch throws before any
            // equipment is stored.
            Preconditions.checkArgument(equipmentSlots.length == itemStacks.length, "Slots and itemStacks must be the same length");
            for (int i = 0; i < equipmentSlots.length; i++) {
                equipment(equipmentSlots[i], itemStacks[i]);
            }

            return this;
        }

        /**
         * Sets the npc to look at player within range.
         *
         * @param blocks the range within which the npc will look at the player
         *
         * @return this {@code Builder} object
         */
        public Builder lookAtPlayer(@Nonnegative double blocks, boolean needPitch) {
            npc.lookToPlayer = true;
            npc.lookToPlayerPitch = needPitch;
            npc.lookToPlayerRange = blocks;
            return this;
        }

        /**
         * Sets the plugin to configure the time after which the Npc will be removed.
         *
         * @param time the time value to set
         * @return the Builder object
         */
        public Builder removeAfter(@Nonnegative int time, @NotNull TimeSetting setting) {
            npc.removeAfter = buildTime(time, setting);
            return this;
        }

        /**
         * Sets the plugin to configure the time after which the Npc will be spawned.
         *
         * @param time the time value to set
         * @return the Builder object
         */
        public Builder spawnAfter(@Nonnegative int time, @NotNull TimeSetting setting) {
            npc.spawnAfter = buildTime(time, setting);
            return this;
        }

        /**
         * Sets the spawn location of the NPC according to the passed Location.
         *
         * @param location the Location where the NPC will be spawned
         * @return the Builder instance to build on
         */
        public Builder spawnLocation(@NotNull Location location) {
            npc.spawnLocation = location;
            return this;
        }

        /**
         * Sets the identifier of the NPC.
         * <p>
         * Can be used to identify if a Npc has been interacted with by a player (and take other actions as needed).
         *
         * @param identifier the identifier of the NPC
         * @return the Builder object
         */
        public Builder identifier(@NotNull Object identifier) {
            npc.identifier = identifier;
            return this;
        }

        /**
         * Sets the skin of the NPC using the provided URL.
         *
         * @param url the url of the skin image
         * @return the Builder object
         */
        public Builder skinFromUrl(@NotNull String url) {
            // The single-thread executor handles requests from all builders one at a time. The
            // result list holds the signature at index 0 and the value at index 1.
            Future<List<String>> result = EXECUTOR.submit(() -> {
                List<String> list = new ArrayList<>();
                Skin skin = npc.client.generateUrl(url).get();
                list.add(skin.data.texture.signature);
                list.add(skin.data.texture.value);

                return list;
            });

            try {
                // This blocks the calling thread until the MineSkin request finishes.
                List<String> data = result.get();
                npc.signature = data.get(0);
                npc.value = data.get(1);
            } catch (InterruptedException | ExecutionException e) {
                // On failure, only a stack trace is printed. The skin fields keep their previous
                // values and the builder continues.
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Sets the skin signature of the NPC.
         *
         * @param signature the skin signature
         * @return the Builder object
         */
        public Builder skinFromSignature(@NotNull String signature) {
            npc.signature = signature;
            return this;
        }

        /**
         * Sets the skin value of the NPC.
         *
         * @param value the skin value
         * @return the Builder object
         */
        public Builder skinFromValue(@NotNull String value) {
            npc.value = value;
            return this;
        }

        /**
         * Sets the skin of the NPC from a player.
         *
         * @param player the player from which to take the skin
         * @return the Builder object
         */
        public Builder skinFromPlayer(@NotNull Player player) {
            GameProfile profile = ((CraftPlayer) player).getProfile();
            // The player's profile must contain a textures property, or next() throws
            // NoSuchElementException.
            Property property = profile.getProperties().get("textures").iterator().next();

            npc.value = property.getValue();
            npc.signature = property.getSignature();
            return this;
        }

        /**
         * Sets the type of the NPC.
         *
         * @param type the NPC type
         * @return the Builder object
         */
        public Builder type(@NotNull EntityType type) {
            npc.type = type;
            return this;
        }

        /**
         * Builds and returns the NPC.
         *
         * @return the built NPC
         * @throws NullPointerException if the type or identifier are missing, or if manager/ spawn location is missing.
         */
        @NotNull
        public MineQuestNpc build() throws NullPointerException, IllegalArgumentException {
            // Checks run in this order: type, identifier, player-only options, manager, spawn
            // location. The first missing value throws.
            if (npc.type == null) {
                throw new NullPointerException("Please pass an EntityType to the builder.");
            } else if (npc.identifier == null) {
                throw new NullPointerException("Identifier cannot be null.");
            }

            // A skin or the removal from the tablist is only allowed for players.
            if (npc.type != EntityType.PLAYER) {
                // A non-player Npc throws if either skin part is set, even if the other is
                // missing.
                if (npc.signature != null || npc.value != null) {
                    throw new IllegalArgumentException("Skin can only be set for players.");
                } else if (npc.removeFromTabList) {
                    throw new IllegalArgumentException("Tablist can only be removed for players.");
                }
            }

            // This check runs before addNpc, so a build that fails any check is never registered.
            if (manager == null) {
                throw new NullPointerException("You need to pass the MineQuestNpcManager.");
            } else if (npc.spawnLocation == null) {
                throw new NullPointerException("You must pass the spawn point.");
            }

            // Get the head height, basically the height of the entity's eyes.
            npc.headHeight = npc.getHeadHeight();

            // Builds a possible hologram with the pre-built builder and the correct spawn location.
            if (hologramBuilder != null)
                npc.hologram = hologramBuilder.spawnLocation(npc.spawnLocation.clone().add(0.5, npc.headHeight + npc.distanceFromHead, 0.5)).build();

            // Generate a profile for the NPC.
            buildGameProfile();

            //Adds the Npc to the list of Npc's
            manager.addNpc(npc);
            return npc;
        }

        /**
         * Builds a new {@link WrappedGameProfile} for the NPC.
         */
        private void buildGameProfile() {
            // Each build gets a fresh random UUID. With no display name, the profile name is an
            // empty string. Without a skin value there is no textures property.
            npc.profile = new WrappedGameProfile(UUID.randomUUID(), npc.displayName == null ? "" : npc.displayName);
            npc.putTextures(npc.profile);
        }

        /**
         * Builds the time based on the given time and time setting.
         *
         * @param time    the time to build
         * @param setting the time setting
         *
         * @return the built time
         *
         * @throws IllegalArgumentException if an invalid time setting is passed
         */
        @Contract(pure = true)
        private int buildTime(@Nonnegative int time, @NotNull TimeSetting setting) {
            // Times are converted to server ticks at 20 per second. For example, 3 SECONDS gives
            // 60, 2 MINUTES gives 2400 and 1 HOURS gives 72000. A tick lasts 50 milliseconds, so
            // 150 MILLISECONDS gives 3.
            if (setting == TimeSetting.MILLISECONDS) return time / 50;
            if (setting == TimeSetting.SECONDS) return time * 20;
            if (setting == TimeSetting.MINUTES) return time * 20 * 60;
            if (setting == TimeSetting.HOURS) return time * 20 * 60 * 60;

            throw new IllegalArgumentException("Invalid time setting.");
        }
    }
}
